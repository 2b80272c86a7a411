package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** Stand-in for Forge's FMLEnvironment (see README): the side this game runs as. */
public class FMLEnvironment {

    public static Dist dist = Dist.CLIENT;
}
