package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLLoader;

// Stand-in for Forge's DistExecutor.
public final class DistExecutor {
    public interface SafeRunnable extends Runnable {
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (FMLLoader.getDist() == dist) toRun.get().run();
    }
}
