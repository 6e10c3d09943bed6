// Stand-in for FML's IConfigSpec (not the real class).
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the file, putting values that are missing or out of range back to their defaults, and writes it back. */
    void load(Path file);
}
