// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, boots Mixin and starts the stand-in server in a game class loader.
package net.fabricmc.loader.standin;

import com.google.gson.*;
import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Launcher {
    static IMixinTransformer transformer;
    public static ClassLoader gameLoader;
    private static Object server;

    public static void main(String[] args) throws Exception { ((Runnable) boot()).run(); }

    public static synchronized Object boot() throws Exception {
        if (server != null) return server;
        // Reads one fabric.mod.json from the class path, unlike Fabric Loader, which discovers
        // every installed mod.
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        MixinBootstrap.init();
        // The side is always SERVER here, unlike Fabric Loader, which sets it from the environment
        // it launches.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        gameLoader = new GameLoader(Launcher.class.getClassLoader());
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Client entry points go to a server as well, unlike Fabric Loader, which runs them only
        // in a client environment.
        server = gameLoader.loadClass("net.minecraft.StandInServer").getMethod("start", List.class, List.class)
                .invoke(null, names(entrypoints, "main"), names(entrypoints, "client"));
        return server;
    }

    private static List<String> names(JsonObject entrypoints, String key) {
        List<String> names = new ArrayList<>();
        if (entrypoints.has(key)) entrypoints.getAsJsonArray(key).forEach(e -> names.add(e.getAsString()));
        return names;
    }

    // Child-first for the game, Fabric, Brigadier, the mod and its tests; each class passes through Mixin's transformer.
    static class GameLoader extends ClassLoader {
        private static final String[] GAME = {"net.minecraft.", "net.fabricmc.api.", "net.fabricmc.fabric.", "net.fabricmc.loader.api.", "com.mojang.", "com.obsarex."};

        GameLoader(ClassLoader parent) { super(parent); }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : GAME) {
                if (!name.startsWith(prefix)) continue;
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
            return super.loadClass(name, resolve);
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
