package net.minecraftforge.common;

// Stand-in for Forge's ForgeConfigSpec.
public class ForgeConfigSpec {
    public static class IntValue {
        private final int value;

        public IntValue(int value) { this.value = value; }

        /**
         * A fixed value; Forge reads the config.
         */
        public int get() { return value; }
    }
}
