package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's Particle (see README): position, velocity, bounds and lifetime. */
public abstract class Particle {

    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107220_;
    protected int f_107224_;
    protected int f_107225_;
    private AABB bb;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        // Lifetime stays 0 unless set, so the first tick kills it; the game picks a random
        // lifetime here.
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
        this.bb = new AABB(x - 0.1, y, z - 0.1, x + 0.1, y + 0.2, z + 0.1);
    }

    /** Keeps the previous position, ages, and moves by the velocity. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        // Unlike the game's tick, no gravity or friction is applied to the velocity.
        if (f_107224_++ >= f_107225_) {
            m_107274_();
        } else {
            m_6257_(f_107215_, f_107216_, f_107217_);
        }
    }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);

    public abstract ParticleRenderType m_7556_();

    public void m_107274_() { f_107220_ = true; }

    public boolean m_107276_() { return !f_107220_; }

    public void m_107259_(AABB box) { bb = box; }

    /** Moves by the given offset (no block collision in this stand-in). */
    public void m_6257_(double dx, double dy, double dz) {
        bb = bb.m_82386_(dx, dy, dz);
        f_107212_ += dx;
        f_107213_ += dy;
        f_107214_ += dz;
    }

    public int m_107273_() { return f_107225_; }

    public void m_107257_(int lifetime) { f_107225_ = lifetime; }
}
