package fr.zalvetec.computingages.foundation;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The seven computing ages, numbered I–VII. Each has a numeral, a display year and the
 * colour used for its tooltip line.
 */
public enum Age {
    /**
     * Constants are in chronological order, so the ordinal matches the numeral.
     */
    MECHANICAL("I", "1642", ChatFormatting.GOLD),
    ELECTROMECHANICAL("II", "1890", ChatFormatting.RED),
    VACUUM_TUBE("III", "1904", ChatFormatting.YELLOW),
    TRANSISTOR("IV", "1947", ChatFormatting.GREEN),
    INTEGRATED_CIRCUIT("V", "1958", ChatFormatting.AQUA),
    MICROPROCESSOR("VI", "1971", ChatFormatting.LIGHT_PURPLE),
    MODERN("VII", "1995", ChatFormatting.BLUE);

    public final String numeral;
    public final String startYear;
    public final ChatFormatting color;

    Age(String numeral, String startYear, ChatFormatting color) {
        this.numeral = numeral;
        this.startYear = startYear;
        this.color = color;
    }

    /** Lowercase age identifier used in translation keys (e.g. {@code vacuum_tube}). */
    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    public MutableComponent displayName() {
        return Component.translatable("computingages.age." + key());
    }

    /** Shared tooltip line built from the numeral, display name and start year. */
    public MutableComponent tooltip() {
        // Arguments fill the translation in order: numeral, name, then the year, inserted as text.
        return Component.translatable("computingages.tooltip.age", numeral, displayName(), startYear)
                .withStyle(color);
    }
}
