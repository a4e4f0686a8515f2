package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in for Forge's ModLoadingContext (not Forge). */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Loads config/fileName, writes the defaults and comments of values it lacks, and hands it to the spec. */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        // Loads the file at once; Forge loads registered configs later, in its own config phase.
        Path path = Path.of("config", fileName);
        path.getParent().toFile().mkdirs();
        CommentedFileConfig config = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        config.load();
        if (spec.correct(config) > 0) {
            config.save();
        }
        spec.acceptConfig(config);
    }
}
