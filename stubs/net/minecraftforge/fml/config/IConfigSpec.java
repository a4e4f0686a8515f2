package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

/** Stand-in for Forge's IConfigSpec (not Forge): what checks a config file and then reads from it. */
public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Sets each missing or invalid value to its default and writes every comment; returns how many were set. */
    int correct(CommentedConfig config);

    void acceptConfig(CommentedConfig config);
}
