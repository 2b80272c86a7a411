package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's MultiBufferSource (see README): one vertex buffer per RenderType. */
@FunctionalInterface
public interface MultiBufferSource {

    VertexConsumer m_6299_(RenderType type);

    /**
     * Batches vertices per RenderType; ending a batch "draws" it, which here means moving its
     * vertices into {@link #drawn} (and counting those drawn with depth testing off), where the game
     * stand-in and tests read them.
     */
    class BufferSource implements MultiBufferSource {

        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();
        public final Map<RenderType, List<double[]>> drawn = new LinkedHashMap<>();
        public final Map<RenderType, Integer> drawnWithoutDepthTest = new LinkedHashMap<>();
        private RenderType last;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            last = type;
            return pending.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** Draws the batch of the RenderType asked for last. */
        public void m_173043_() {
            if (last != null) end(last);
        }

        /** Draws every batch. */
        public void m_109911_() {
            new ArrayList<>(pending.keySet()).forEach(this::end);
        }

        private void end(RenderType type) {
            BufferBuilder builder = pending.remove(type);
            if (builder != null && !builder.vertices.isEmpty()) {
                drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(builder.vertices);
                if (!RenderSystem.depthTest) drawnWithoutDepthTest.merge(type, builder.vertices.size(), Integer::sum);
            }
        }
    }
}
