/*
 * Declares every block entity type of the mod as a static final entry built on the shared
 * Registrate instance, so the entries are created when this class is initialised. Each builder
 * chain names the type, gives its constructor, lists the blocks allowed to host it, optionally
 * attaches a client visual and renderer, and ends with register(), which returns the entry handle.
 * Reading a CABlocks field inside validBlocks makes Java initialise CABlocks first, so the block
 * entries exist before these chains run. CADisplaySources later reads COMPUTER.get() once block
 * entity types are registered.
 */
package fr.zalvetec.computingages.registry;

import com.tterrag.registrate.util.entry.BlockEntityEntry;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.CARenderers;
import fr.zalvetec.computingages.client.computer.CameraRenderer;
import fr.zalvetec.computingages.client.computer.MonitorRenderer;
import fr.zalvetec.computingages.client.machines.CrystalPullerRenderer;
import fr.zalvetec.computingages.client.machines.CrystalPullerVisual;
import fr.zalvetec.computingages.client.machines.PrecisionMachineRenderer;
import fr.zalvetec.computingages.client.machines.PrecisionMachineVisual;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.camera.CameraBlockEntity;
import fr.zalvetec.computingages.content.computer.monitor.MonitorBlockEntity;
import fr.zalvetec.computingages.content.machines.implanter.IonImplanterBlockEntity;
import fr.zalvetec.computingages.content.machines.lithography.LithographyMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.pickplace.PickAndPlaceBlockEntity;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullerBlockEntity;
import fr.zalvetec.computingages.content.machines.vacuum.VacuumChamberBlockEntity;
import fr.zalvetec.computingages.content.machines.winder.CoilWinderBlockEntity;
import fr.zalvetec.computingages.content.network.DataCableBlockEntity;
import fr.zalvetec.computingages.content.network.WifiRouterBlockEntity;
import fr.zalvetec.computingages.content.punchcard.CardReaderBlockEntity;

/**
 * BlockEntity type registry.
 * <p>
 * Also attaches visuals and renderers where applicable:
 * <ul>
 *   <li><b>Precision machines</b> use the generic {@link PrecisionMachineVisual} together with the
 *   shared {@link PrecisionMachineRenderer}; the crystal puller has its own visual and renderer.</li>
 *   <li><b>The card reader and the computers</b> pair a visual from {@link CARenderers}
 *   ({@code .visual(supplier, false)}) with a renderer from the same class.</li>
 * </ul>
 */
public class CABlockEntities {

    /**
     * The visual and renderer factories are each wrapped in an outer supplier, so the client-side
     * classes behind them are only resolved when that supplier is called rather than while this
     * field initialises; the four other precision machines repeat this exact chain with their own
     * name, constructor and block.
     */
    public static final BlockEntityEntry<CoilWinderBlockEntity> COIL_WINDER = ComputingAges
            .REGISTRATE.blockEntity("coil_winder", CoilWinderBlockEntity::new)
            .visual(() -> PrecisionMachineVisual::new)
            .validBlocks(CABlocks.COIL_WINDER)
            .renderer(() -> PrecisionMachineRenderer::new)
            .register();

    public static final BlockEntityEntry<VacuumChamberBlockEntity> VACUUM_CHAMBER = ComputingAges
            .REGISTRATE.blockEntity("vacuum_chamber", VacuumChamberBlockEntity::new)
            .visual(() -> PrecisionMachineVisual::new)
            .validBlocks(CABlocks.VACUUM_CHAMBER)
            .renderer(() -> PrecisionMachineRenderer::new)
            .register();

    public static final BlockEntityEntry<CrystalPullerBlockEntity> CRYSTAL_PULLER = ComputingAges
            .REGISTRATE.blockEntity("crystal_puller", CrystalPullerBlockEntity::new)
            .visual(() -> CrystalPullerVisual::new)
            .validBlocks(CABlocks.CRYSTAL_PULLER)
            .renderer(() -> CrystalPullerRenderer::new)
            .register();

    /**
     * The string passed to blockEntity becomes the registry path of the type, and saved block
     * entities are identified by that key, so renaming it changes the identifier that existing
     * saved instances of this type are stored under.
     */
    public static final BlockEntityEntry<LithographyMachineBlockEntity> LITHOGRAPHY_MACHINE = ComputingAges
            .REGISTRATE.blockEntity("lithography_machine", LithographyMachineBlockEntity::new)
            .visual(() -> PrecisionMachineVisual::new)
            .validBlocks(CABlocks.LITHOGRAPHY_MACHINE)
            .renderer(() -> PrecisionMachineRenderer::new)
            .register();

    /**
     * validBlocks limits the type to the listed block; a block outside that list cannot host an
     * instance of this type.
     */
    public static final BlockEntityEntry<IonImplanterBlockEntity> ION_IMPLANTER = ComputingAges
            .REGISTRATE.blockEntity("ion_implanter", IonImplanterBlockEntity::new)
            .visual(() -> PrecisionMachineVisual::new)
            .validBlocks(CABlocks.ION_IMPLANTER)
            .renderer(() -> PrecisionMachineRenderer::new)
            .register();

    public static final BlockEntityEntry<PickAndPlaceBlockEntity> PICK_AND_PLACE = ComputingAges
            .REGISTRATE.blockEntity("pick_and_place", PickAndPlaceBlockEntity::new)
            .visual(() -> PrecisionMachineVisual::new)
            .validBlocks(CABlocks.PICK_AND_PLACE)
            .renderer(() -> PrecisionMachineRenderer::new)
            .register();

    /**
     * Uses the two-argument visual overload with false, unlike the machines above, and takes both
     * factories from static methods on CARenderers instead of constructor references.
     */
    public static final BlockEntityEntry<CardReaderBlockEntity> CARD_READER = ComputingAges
            .REGISTRATE.blockEntity("card_reader", CardReaderBlockEntity::new)
            .visual(() -> CARenderers::cardReaderVisual, false)
            .validBlocks(CABlocks.CARD_READER)
            .renderer(() -> CARenderers::cardReader)
            .register();

    // One type, all six tiers — like the monitors.
    public static final BlockEntityEntry<ComputerBlockEntity> COMPUTER = ComputingAges
            .REGISTRATE.blockEntity("computer", ComputerBlockEntity::new)
            .visual(() -> CARenderers::computerVisual, false)
            .validBlocks(
                CABlocks.TUBE_COMPUTER, CABlocks.TRANSISTOR_COMPUTER,
                CABlocks.MINICOMPUTER, CABlocks.PERSONAL_COMPUTER,
                CABlocks.MICROCONTROLLER, CABlocks.MODERN_COMPUTER)
            .renderer(() -> CARenderers::computer)
            .register();

    // One type, both tiers.
    public static final BlockEntityEntry<MonitorBlockEntity> MONITOR = ComputingAges
            .REGISTRATE.blockEntity("monitor", MonitorBlockEntity::new)
            .validBlocks(CABlocks.CRT_MONITOR, CABlocks.LCD_MONITOR)
            .renderer(() -> MonitorRenderer::new)
            .register();

    /**
     * Only a renderer is attached here, no visual, so the camera is drawn through CameraRenderer
     * alone, like the monitor entry above.
     */
    public static final BlockEntityEntry<CameraBlockEntity> CAMERA = ComputingAges
            .REGISTRATE.blockEntity("camera", CameraBlockEntity::new)
            .validBlocks(CABlocks.CAMERA)
            .renderer(() -> CameraRenderer::new)
            .register();

    /**
     * Neither a visual nor a renderer is attached; the chain only names the type, its constructor
     * and its one valid block.
     */
    public static final BlockEntityEntry<WifiRouterBlockEntity> WIFI_ROUTER = ComputingAges
            .REGISTRATE.blockEntity("wifi_router", WifiRouterBlockEntity::new)
            .validBlocks(CABlocks.WIFI_ROUTER)
            .register();

    /**
     * Registered like the router, with no client factories; the computer display source in
     * CADisplaySources is bound to the DATA_CABLE block, not to this block entity type.
     */
    public static final BlockEntityEntry<DataCableBlockEntity> DATA_CABLE = ComputingAges
            .REGISTRATE.blockEntity("data_cable", DataCableBlockEntity::new)
            .validBlocks(CABlocks.DATA_CABLE)
            .register();

    /**
     * Has no body; calling it only forces this class to initialise, which runs every field
     * initialiser above and so creates all the entries, while if nothing touches the class none of
     * these types reach Registrate.
     */
    public static void register() {}
}
