// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.lang;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Builds a chat component piece by piece; translation keys are looked up under the builder's namespace. */
public class LangBuilder {
    private final String namespace;
    private MutableComponent component;

    public LangBuilder(String namespace) {
        this.namespace = namespace;
    }

    /** Appends the translation of namespace + "." + key. */
    public LangBuilder translate(String key, Object... args) {
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof LangBuilder builder ? builder.component() : args[i];
        }
        return add(Component.translatable(namespace + "." + key, resolved));
    }

    public LangBuilder text(String literalText) {
        return add(Component.literal(literalText));
    }

    public LangBuilder add(LangBuilder other) {
        return add(other.component());
    }

    public LangBuilder add(MutableComponent other) {
        if (component == null) {
            component = other;
        } else {
            component.append(other);
        }
        return this;
    }

    /** Styles everything added so far. */
    public LangBuilder style(ChatFormatting format) {
        if (component == null) {
            component = Component.empty();
        }
        component = component.withStyle(format);
        return this;
    }

    public MutableComponent component() {
        return component == null ? Component.empty() : component;
    }

    public String string() {
        return component().getString();
    }

    public void forGoggles(List<? super MutableComponent> tooltip) {
        forGoggles(tooltip, 0);
    }

    /** Adds the component as a goggle tooltip line, indented by four spaces plus the given indent. */
    public void forGoggles(List<? super MutableComponent> tooltip, int indents) {
        tooltip.add(Component.literal(" ".repeat(4 + indents)).append(component()));
    }

    @Override
    public String toString() {
        return string();
    }
}
