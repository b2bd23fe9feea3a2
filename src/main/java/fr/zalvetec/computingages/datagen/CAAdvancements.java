/*
 * Builds the mod's advancement tree during data generation and hands each finished advancement to
 * the saver supplied by the provider. generate stores that saver in a field, saves a root
 * advancement by hand, then chains calls to step. Each step call builds a child of a given parent,
 * saves it and returns its holder, so later calls can hang further children off it. Holders kept
 * in locals become parents of later steps, and several of them (gear, relay, tube, transistor, ic,
 * cpu, soc) take more than one child, so the tree branches. Titles, descriptions, criteria and ids
 * all derive from one short name per advancement.
 */
package fr.zalvetec.computingages.datagen;

import com.simibubi.create.AllItems;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAItems;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * The "ages" advancement tree.
 *
 * Each technology step hangs off the one before it and is earned by
 * obtaining its item or block.
 */
public class CAAdvancements implements AdvancementProvider.AdvancementGenerator {
    /**
     * Saver from the current generate call. step writes through it, so it has to be set before the
     * first step call, as generate does before building anything.
     */
    private Consumer<AdvancementHolder> out;

    @Override
    public void generate(
        HolderLookup.Provider registries,
        Consumer<AdvancementHolder> saver,
        ExistingFileHelper helper
    ) {
        // Assigned first because the root below saves through the parameter directly, while every
        // later step reads this field.
        out = saver;

        // Only the root carries a background texture and keeps toast, chat announcement and hidden
        // all off. It is earned by holding a Create brass ingot rather than a mod item.
        AdvancementHolder root = Advancement.Builder.advancement()
            .display(
                new ItemStack(CAItems.CALCULATING_MECHANISM.get()),
                title("root"),
                description("root"),
                ResourceLocation.withDefaultNamespace("textures/block/smooth_stone.png"),
                AdvancementType.TASK,
                false,
                false,
                false
            )
            .addCriterion("brass", InventoryChangeTrigger.TriggerInstance.hasItems(AllItems.BRASS_INGOT.get()))
            .save(saver, id("root"));

        AdvancementHolder gear = step(root, "precision_gear", CAItems.PRECISION_GEAR.get(), AdvancementType.TASK);

        // A leaf: its holder is dropped because nothing hangs off it, the same as for the other
        // calls whose result is not kept.
        step(gear, "calculating_mechanism", CAItems.CALCULATING_MECHANISM.get(), AdvancementType.TASK);

        AdvancementHolder reader = step(gear, "card_reader", CABlocks.CARD_READER.get(), AdvancementType.GOAL);

        AdvancementHolder winder = step(reader, "coil_winder", CABlocks.COIL_WINDER.get(), AdvancementType.TASK);
        AdvancementHolder relay = step(winder, "relay", CABlocks.RELAY.get(), AdvancementType.GOAL);
        step(relay, "traffic_light", CABlocks.TRAFFIC_LIGHT.get(), AdvancementType.TASK);
        AdvancementHolder chamber = step(relay, "vacuum_chamber", CABlocks.VACUUM_CHAMBER.get(), AdvancementType.TASK);
        AdvancementHolder tube = step(chamber, "vacuum_tube", CAItems.VACUUM_TUBE.get(), AdvancementType.TASK);
        step(tube, "core_memory_plane", CAItems.CORE_MEMORY_PLANE.get(), AdvancementType.TASK);
        AdvancementHolder eniac = step(tube, "tube_computer", CABlocks.TUBE_COMPUTER.get(), AdvancementType.GOAL);
        step(eniac, "speaker", CABlocks.SPEAKER.get(), AdvancementType.TASK);

        AdvancementHolder puller = step(eniac, "crystal_puller", CABlocks.CRYSTAL_PULLER.get(), AdvancementType.TASK);
        AdvancementHolder boule = step(puller, "silicon_boule", CAItems.SILICON_BOULE.get(), AdvancementType.TASK);
        AdvancementHolder transistor = step(boule, "transistor", CAItems.TRANSISTOR.get(), AdvancementType.TASK);
        step(transistor, "crt_monitor", CABlocks.CRT_MONITOR.get(), AdvancementType.TASK);
        AdvancementHolder mainframe = step(transistor, "transistor_computer", CABlocks.TRANSISTOR_COMPUTER.get(), AdvancementType.GOAL);

        AdvancementHolder litho = step(mainframe, "lithography_machine", CABlocks.LITHOGRAPHY_MACHINE.get(), AdvancementType.TASK);
        AdvancementHolder ic = step(litho, "logic_ic", CAItems.LOGIC_IC.get(), AdvancementType.TASK);
        step(ic, "data_cable", CABlocks.DATA_CABLE.get(), AdvancementType.TASK);
        AdvancementHolder mini = step(ic, "minicomputer", CABlocks.MINICOMPUTER.get(), AdvancementType.GOAL);

        AdvancementHolder implanter = step(mini, "ion_implanter", CABlocks.ION_IMPLANTER.get(), AdvancementType.TASK);
        AdvancementHolder cpu = step(implanter, "microprocessor", CAItems.MICROPROCESSOR.get(), AdvancementType.TASK);
        step(cpu, "microcontroller", CABlocks.MICROCONTROLLER.get(), AdvancementType.TASK);
        step(cpu, "radio_modem", CABlocks.RADIO_MODEM.get(), AdvancementType.TASK);
        AdvancementHolder pc = step(cpu, "personal_computer", CABlocks.PERSONAL_COMPUTER.get(), AdvancementType.GOAL);

        AdvancementHolder euv = step(pc, "euv_source", CAItems.EUV_SOURCE.get(), AdvancementType.TASK);
        AdvancementHolder soc = step(euv, "multicore_processor", CAItems.MULTICORE_PROCESSOR.get(), AdvancementType.TASK);
        step(soc, "wifi_router", CABlocks.WIFI_ROUTER.get(), AdvancementType.TASK);
        step(soc, "smartphone", CAItems.SMARTPHONE.get(), AdvancementType.GOAL);
        step(soc, "modern_computer", CABlocks.MODERN_COMPUTER.get(), AdvancementType.CHALLENGE);
    }

    /**
     * Builds, saves and returns one child advancement, earned by having the given item in the
     * inventory. The background is null, and the three flags show a toast and announce in chat
     * without hiding the entry. For name "card_reader" the criterion is "has_card_reader", the
     * title key "advancement.computingages.card_reader", and the id comes from id("card_reader").
     */
    private AdvancementHolder step(AdvancementHolder parent, String name, ItemLike item, AdvancementType type) {
        return Advancement.Builder.advancement()
            .parent(parent)
            .display(new ItemStack(item), title(name), description(name), null, type, true, true, false)
            .addCriterion("has_" + name, InventoryChangeTrigger.TriggerInstance.hasItems(item))
            .save(out, id(name));
    }

    /**
     * Both keys share the prefix "advancement.computingages.", and the description adds ".desc",
     * so each name needs two lang entries, such as "relay" and "relay.desc" under that prefix.
     */
    private static Component title(String name) {
        return Component.translatable("advancement.computingages." + name);
    }

    private static Component description(String name) {
        return Component.translatable("advancement.computingages." + name + ".desc");
    }

    /**
     * The path is "ages/" plus the name, resolved through ComputingAges.asResource and turned into
     * text, because save is called here with a string id.
     */
    private static String id(String name) {
        return ComputingAges.asResource("ages/" + name).toString();
    }
}
