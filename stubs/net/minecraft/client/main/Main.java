/*
 * Unlike the game's launcher Main, which parses launch options and starts the client, this stub
 * reads console lines and runs an in-process world.
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in for the game (see README). Loads the mods once per process as Forge does (constructs
 * each @Mod class found beside a META-INF/mods.toml, runs registration, posts the mod-bus and
 * Forge-bus events), then holds one singleplayer world: a server level with one player at
 * 0.5 64 0.5 (permission 2) and its client side, with the game's /particle beside the mod's
 * commands. Reads console lines: /command, tick [n], render, reload, quit.
 */
public class Main {

    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static final List<Path> MOD_ROOTS = new ArrayList<>();

    private final PrintStream out;
    private final List<Path> packs = new ArrayList<>();
    public final ServerLevel serverLevel = new ServerLevel(Level.f_46428_);
    public final ServerPlayer player = new ServerPlayer(serverLevel);
    public final Minecraft minecraft = new Minecraft();
    public final Camera camera = new Camera();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack source;
    private final List<PreparableReloadListener> reloadListeners;

    public static void main(String[] args) throws IOException {
        List<Path> datapacks = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--datapack")) datapacks.add(Path.of(args[++i]));
        }
        Main game = new Main(System.out, datapacks);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && game.run(line.trim()); line = in.readLine()) {
            System.out.flush();
        }
    }

    public Main(PrintStream out, List<Path> datapacks) {
        this.out = out;
        if (MOD_ROOTS.isEmpty()) loadMods();
        packs.addAll(MOD_ROOTS);
        packs.addAll(datapacks);

        ClientLevel level = new ClientLevel(Level.f_46428_);
        minecraft.f_91073_ = level;
        minecraft.f_91061_.m_107342_(level);
        MOD_BUSES.forEach(bus -> bus.post(new RegisterParticleProvidersEvent(minecraft.f_91061_)));

        player.m_6034_(0.5, 64, 0.5);
        minecraft.f_91074_ = new LocalPlayer(level);
        minecraft.f_91074_.m_6034_(0.5, 64, 0.5);
        camera.m_90584_(new Vec3(0.5, player.m_20188_(), 0.5));
        source = new CommandSourceStack(message -> out.println(message.getString()), player.m_20182_(), serverLevel, 2, player);
        registerParticleCommand();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        AddReloadListenerEvent reloadEvent = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reloadEvent);
        reloadListeners = reloadEvent.getListeners();
        reload();
    }

    /** Constructs every @Mod class under each folder that holds a META-INF/mods.toml. */
    private static void loadMods() {
        try {
            for (URL toml : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                MOD_ROOTS.add(root);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader());
                        if (!type.isAnnotationPresent(Mod.class)) continue;
                        IEventBus modBus = new EventBus();
                        new FMLJavaModLoadingContext(modBus);
                        type.getConstructor().newInstance();
                        // Only particle types are registered, on each mod's own bus; Forge posts
                        // RegisterEvent for every registry.
                        modBus.post(new RegisterEvent(ForgeRegistries.PARTICLE_TYPES));
                        MOD_BUSES.add(modBus);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load mods", e);
        }
    }

    /**
     * The game's /particle <type> <options> <pos>: the type id, the options in the type's command
     * text, then the position. The options reach the client as bytes, where the engine makes the particle.
     */
    private void registerParticleCommand() {
        ArgumentType<ParticleOptions> particle = reader -> {
            ResourceLocation id = ResourceLocation.m_135818_(reader);
            ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(id);
            if (type == null) throw new CommandSyntaxException("Unknown particle: " + id, null, reader.getCursor());
            return type.m_123743_().m_5739_(cast(type), reader);
        };
        // Unlike the game's /particle, pos is required, no delta, speed, count, mode or viewers
        // are read, and one particle goes straight into the client engine with zero velocity.
        dispatcher.register(Commands.m_82127_("particle").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("name", particle).then(Commands.m_82129_("pos", Vec3Argument.m_120841_()).executes(context -> {
                    ParticleOptions options = context.getArgument("name", ParticleOptions.class);
                    Vec3 pos = Vec3Argument.m_120844_(context, "pos");
                    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                    options.m_7711_(buf);
                    ParticleType<?> type = options.m_6012_();
                    minecraft.f_91061_.m_107370_(type.m_123743_().m_6507_(cast(type), buf), pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0);
                    ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
                    context.getSource().m_288197_(() -> Component.m_237113_("Displaying particle " + id), true);
                    return 1;
                }))));
    }

    @SuppressWarnings("unchecked")
    private static <T extends ParticleOptions> ParticleType<T> cast(ParticleType<?> type) {
        return (ParticleType<T>) type;
    }

    /** Runs one console line; false once the game should stop. */
    public boolean run(String line) {
        String[] words = line.split(" ");
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), source);
            } catch (CommandSyntaxException e) {
                out.println(e.getMessage());
            }
        } else if (words[0].equals("tick")) {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
            out.println(minecraft.f_91061_.getParticles().size() + " particles alive");
        } else if (line.equals("render")) {
            render();
        } else if (line.equals("reload")) {
            reload();
            out.println("Data reloaded");
        } else if (line.equals("quit")) {
            return false;
        } else if (!line.isEmpty()) {
            out.println("Unknown input: " + line + " (try /bwtest, tick [n], render, reload, quit)");
        }
        return true;
    }

    /** One client tick: START, the particle engine's tick and the level clock, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.f_91061_.m_107388_();
        minecraft.f_91073_.m_7951_(minecraft.f_91073_.m_46467_() + 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the particles, then AFTER_PARTICLES, then the end of the batch; prints what was drawn. */
    public void render() {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        buffers.drawn.clear();
        buffers.drawnWithoutDepthTest.clear();
        PoseStack poseStack = new PoseStack();
        minecraft.f_91061_.m_107336_(poseStack, buffers, camera, 1.0F);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, 1.0F, camera));
        buffers.m_109911_();
        buffers.drawn.forEach((type, vertices) -> out.println(type + ": " + vertices.size() + " vertices"
                + (buffers.drawnWithoutDepthTest.containsKey(type)
                        ? " (" + buffers.drawnWithoutDepthTest.get(type) + " without depth test)" : "")));
        if (buffers.drawn.isEmpty()) out.println("nothing drawn");
    }

    /** Runs every data reload listener over the mod's resources and the data packs. */
    public void reload() {
        MultiPackResourceManager resources = new MultiPackResourceManager(packs);
        // Runs each listener at once on this thread; the game's reload goes through a barrier with
        // background and main executors and returns a future.
        reloadListeners.forEach(listener -> listener.reload(resources));
    }
}
