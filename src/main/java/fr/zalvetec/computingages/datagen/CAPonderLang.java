/*
 * Registers a Registrate lang data generator that pulls Ponder's translation entries for the
 * "computingages" namespace into the mod's generated lang file.
 */
package fr.zalvetec.computingages.datagen;

import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateLangProvider;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.ponder.CAPonderPlugin;

import net.createmod.ponder.foundation.PonderIndex;

/**
 * Feeds the Ponder plugin's lang entries into Registrate's lang provider.
 */
public final class CAPonderLang {
    private CAPonderLang() {}

    public static void register() {
        ComputingAges.REGISTRATE.addDataGenerator(ProviderType.LANG, provider -> {
            var lang = (RegistrateLangProvider) provider;

            // The plugin is added to PonderIndex before provideLang runs, and lang::add receives
            // each key and value that it yields.
            PonderIndex.addPlugin(new CAPonderPlugin());
            PonderIndex.getLangAccess().provideLang("computingages", lang::add);
        });
    }
}
