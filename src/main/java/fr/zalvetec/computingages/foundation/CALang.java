package fr.zalvetec.computingages.foundation;

import fr.zalvetec.computingages.ComputingAges;
import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.network.chat.MutableComponent;

/** The mod's lang helper: every key is looked up under the mod's namespace. */
public final class CALang {

    private CALang() {}

    public static LangBuilder builder() {
        return new LangBuilder(ComputingAges.ID);
    }

    /** A builder holding the translation of {@code "computingages." + key}. */
    public static LangBuilder translate(String key, Object... args) {
        return builder().translate(key, args);
    }

    /** A builder holding plain text. */
    public static LangBuilder text(String text) {
        return builder().text(text);
    }

    /** The translation of {@code "computingages." + key}, as a component. */
    public static MutableComponent translateDirect(String key, Object... args) {
        return translate(key, args).component();
    }
}
