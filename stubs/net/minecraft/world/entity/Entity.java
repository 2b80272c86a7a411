package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Entity (see README): position, eye height and look direction. */
public class Entity {

    protected final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    /** Yaw and pitch in degrees. */
    public float f_19857_, f_19858_;
    protected float eyeHeight = 1.62f;

    public Entity(Level level) {
        this.level = level;
    }

    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 m_20182_() { return position; }

    public double m_20185_() { return position.f_82479_; }

    public double m_20188_() { return position.f_82480_ + eyeHeight; }

    public double m_20189_() { return position.f_82481_; }

    /** Unit look vector from pitch and yaw, as the game computes it. */
    public Vec3 m_20154_() {
        float pitch = f_19858_ * ((float) Math.PI / 180F);
        float yaw = -f_19857_ * ((float) Math.PI / 180F);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
