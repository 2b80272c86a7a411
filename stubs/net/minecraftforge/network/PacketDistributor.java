package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for Forge's PacketDistributor (see README): the NEAR target, players around a point. */
public class PacketDistributor<T> {

    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget((TargetPoint) input.get());
    }

    public record PacketTarget(TargetPoint point) {}

    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {}
}
