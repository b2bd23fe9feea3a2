// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.nbt;

public interface TagType<T extends Tag> {
    String getName();

    String getPrettyName();

    static <T extends Tag> TagType<T> of(String name, String prettyName) {
        return new TagType<>() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getPrettyName() {
                return prettyName;
            }
        };
    }
}
