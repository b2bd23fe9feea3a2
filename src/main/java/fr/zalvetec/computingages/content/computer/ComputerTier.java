/*
 * Table of computer tiers, each fixing age, speed, memory, terminal size, colour support, medium
 * limit and display kind through its constructor. From these values the enum derives block ids, a
 * MachineSpec for the virtual machine, and wired and wireless capability. It also converts a
 * rotation speed into a clock factor and an instruction rate.
 */
package fr.zalvetec.computingages.content.computer;

import fr.zalvetec.computingages.foundation.Age;
import fr.zalvetec.computingages.vm.MachineSpec;

import java.util.Locale;

/**
 * The computer tiers, each with its age, speed, memory, terminal size and display.
 */
public enum ComputerTier {
    /**
     * Arguments in order: age, cpuTier, instructionsPerTick, memoryCells, termWidth, termHeight,
     * color, maxMediumTier, display.
     */
    TUBE(Age.VACUUM_TUBE, 1, 200, 2048, 40, 14, false, 1, Display.TELETYPE),
    TRANSISTOR(Age.TRANSISTOR, 2, 800, 8192, 51, 19, false, 2, Display.GREEN_PHOSPHOR),
    MINI(Age.INTEGRATED_CIRCUIT, 3, 3000, 32768, 51, 19, false, 3, Display.AMBER_PHOSPHOR),
    PERSONAL(Age.MICROPROCESSOR, 4, 12000, 131072, 51, 19, true, 3, Display.COLOR),
    MICROCONTROLLER(Age.MICROPROCESSOR, 4, 4000, 16384, 40, 12, true, 0, Display.COLOR),
    MODERN(Age.MODERN, 5, 50000, 1048576, 64, 24, true, 4, Display.TRUE_COLOR),
    PHONE(Age.MODERN, 5, 6250, 1048576, 64, 24, true, 0, Display.TRUE_COLOR);

    public enum Display {
        TELETYPE,
        GREEN_PHOSPHOR,
        AMBER_PHOSPHOR,
        COLOR,
        TRUE_COLOR
    }

    public final Age age;

    /** 1..5. */
    public final int cpuTier;

    /** Instructions per tick at full speed. */
    public final int instructionsPerTick;

    public final int memoryCells;

    public final int termWidth;
    public final int termHeight;
    public final boolean color;

    /** The largest medium tier this tier fits. */
    public final int maxMediumTier;

    public final Display display;

    ComputerTier(
            Age age,
            int cpuTier,
            int instructionsPerTick,
            int memoryCells,
            int termWidth,
            int termHeight,
            boolean color,
            int maxMediumTier,
            Display display) {
        this.age = age;
        this.cpuTier = cpuTier;
        this.instructionsPerTick = instructionsPerTick;
        this.memoryCells = memoryCells;
        this.termWidth = termWidth;
        this.termHeight = termHeight;
        this.color = color;
        this.maxMediumTier = maxMediumTier;
        this.display = display;
    }

    /**
     * The lower-cased constant name, for example "personal". blockId differs for some tiers, such
     * as MINI giving "minicomputer".
     */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String blockId() {
        return switch (this) {
            case TUBE -> "tube_computer";
            case TRANSISTOR -> "transistor_computer";
            case MINI -> "minicomputer";
            case PERSONAL -> "personal_computer";
            case MICROCONTROLLER -> "microcontroller";
            case MODERN -> "modern_computer";
            case PHONE -> "smartphone";
        };
    }

    /** The rotation speed at which a computer runs at full clock. */
    public static final float FULL_SPEED_RPM = 256;

    public static double clock(float rpm) {
        // Rotation direction is ignored and speed is capped at FULL_SPEED_RPM. For example, -128
        // rpm gives 0.5 and 512 rpm gives 1.0.
        return Math.min(FULL_SPEED_RPM, Math.abs(rpm)) / FULL_SPEED_RPM;
    }

    public static final int BUILTIN_STORAGE = 16384;

    public int instructionsPerSecond(float rpm) {
        // Ticks are counted at 20 per second, scaled by clock. For example, TRANSISTOR at 128 rpm
        // gives 800 * 20 * 0.5 = 8000.
        return (int) Math.round(instructionsPerTick * 20d * clock(rpm));
    }

    public MachineSpec spec() {
        // The spec carries only the VM-facing stats, leaving out age, medium tier and display.
        return new MachineSpec(cpuTier, instructionsPerTick, memoryCells, termWidth, termHeight, color);
    }

    public boolean hasWiredNetwork() {
        // True for MINI, PERSONAL, MICROCONTROLLER and MODERN; PHONE is excluded despite its
        // cpuTier of 5.
        return cpuTier >= 3 && this != PHONE;
    }

    public boolean hasWireless() {
        // True for PERSONAL, MICROCONTROLLER, MODERN and PHONE.
        return cpuTier >= 4;
    }
}
