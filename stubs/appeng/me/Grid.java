// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me;

import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.me.service.CraftingService;
import appeng.me.service.EnergyService;
import appeng.me.service.StorageService;
import appeng.me.storage.NetworkStorage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** The blocks joined to a controller through the blocks they touch, and the services they give. */
public final class Grid {
    private final List<AENetworkedBlockEntity> members = new ArrayList<>();
    private final StorageService storage;
    private final EnergyService energy = new EnergyService(this);
    private final CraftingService crafting = new CraftingService(this);

    private Grid(AENetworkedBlockEntity origin) {
        Level level = origin.getLevel();
        Set<BlockPos> seen = new LinkedHashSet<>();
        Deque<BlockPos> open = new ArrayDeque<>(List.of(origin.getBlockPos()));
        while (!open.isEmpty()) {
            BlockPos pos = open.poll();
            if (!seen.add(pos) || !level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof AENetworkedBlockEntity member))
                continue;
            members.add(member);
            for (Direction side : Direction.values()) open.add(pos.relative(side));
        }
        storage = new StorageService(new NetworkStorage(this));
    }

    /** The grid of the blocks the origin, a controller or a cable of a grid without one, reaches now; the blocks it left go without one. */
    public static Grid form(AENetworkedBlockEntity origin) {
        Grid previous = origin.getMainNode().getGrid();
        Grid grid = new Grid(origin);
        if (previous != null) for (AENetworkedBlockEntity member : previous.members) member.getMainNode().setGrid(null);
        for (AENetworkedBlockEntity member : grid.members) member.getMainNode().setGrid(grid);
        return grid;
    }

    public List<AENetworkedBlockEntity> members() {
        return members;
    }

    public boolean isPowered() {
        return energy.getStoredPower() >= energy.getAvgPowerUsage();
    }

    public StorageService getStorageService() {
        return storage;
    }

    public EnergyService getEnergyService() {
        return energy;
    }

    public CraftingService getCraftingService() {
        return crafting;
    }

    public <T> Set<T> getMachines(Class<T> type) {
        Set<T> machines = new LinkedHashSet<>();
        for (AENetworkedBlockEntity member : members) if (type.isInstance(member)) machines.add(type.cast(member));
        return machines;
    }
}
