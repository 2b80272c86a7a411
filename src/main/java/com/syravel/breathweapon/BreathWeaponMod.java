package com.syravel.breathweapon;

import com.syravel.breathweapon.client.ClientSetup;
import com.syravel.breathweapon.command.TestParticleCommand;
import com.syravel.breathweapon.common.data.ParticleDefinitionManager;
import com.syravel.breathweapon.network.PacketHandler;
import com.syravel.breathweapon.registry.BWParticleTypes;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start. Joins the particle type register, the packets, the command and the data
 * reload listener; the client side is joined through ClientSetup.
 */
@Mod("breathweapon")
public class BreathWeaponMod {

    public static final Logger LOGGER = LoggerFactory.getLogger("BreathWeapon");

    public BreathWeaponMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BWParticleTypes.PARTICLE_TYPES.register(modBus);
        PacketHandler.register();
        MinecraftForge.EVENT_BUS.register(this);
        // ClientSetup is only loaded on a client, so a dedicated server never touches client classes.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSetup.init(modBus));
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        TestParticleCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(ParticleDefinitionManager.INSTANCE);
    }
}
