package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for Forge's SimpleChannel (see README): a message sent to a NEAR target is written to
 * bytes after its id, read back and handled on the client when the local player is within the
 * target's radius in its dimension.
 */
public class SimpleChannel {

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        Message<M> message = new Message<>(index, encoder, decoder, messageConsumer);
        byClass.put(messageType, message);
        byId.put(index, message);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> type = (Message<M>) byClass.get(message.getClass());
        if (type == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(type.id);
        type.encoder.accept(message, buf);

        Minecraft mc = Minecraft.m_91087_();
        Entity player = mc == null ? null : mc.f_91074_;
        PacketDistributor.TargetPoint point = target.point();
        // Delivery is immediate, on the calling thread and only to the local client's player, not
        // a network send to every player near the point as in Forge.
        if (player == null || !mc.f_91073_.m_46472_().equals(point.dim())
                || player.m_20182_().m_82554_(new net.minecraft.world.phys.Vec3(point.x(), point.y(), point.z())) > point.r2()) {
            return;
        }
        Message<Object> received = (Message<Object>) byId.get(buf.m_130242_());
        NetworkEvent.Context context = new NetworkEvent.Context();
        received.handler.accept(received.decoder.apply(buf), () -> context);
    }
}
