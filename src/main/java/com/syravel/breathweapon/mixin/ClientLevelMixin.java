package com.syravel.breathweapon.mixin;

import com.syravel.breathweapon.client.lighting.DynamicLightManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {

    /**
     * Inject into ClientLevel.getBrightness so that block light at a position is raised
     * to the dynamic light level there whenever that is brighter than the vanilla value.
     */
    @Inject(method = "getBrightness", at = @At("RETURN"), cancellable = true)
    private void bwInjectDynamicLight(LightLayer lightType, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        // Sky light is returned unchanged; only block light gets the dynamic boost.
        if (lightType != LightLayer.BLOCK) return;

        int vanilla = cir.getReturnValue();
        int dynamic = DynamicLightManager.INSTANCE.getLightAt(pos);

        // Taking the maximum means dynamic light can only brighten a position, never darken it:
        // vanilla 12 with dynamic 8 stays 12.
        if (dynamic > vanilla) {
            cir.setReturnValue(dynamic);
        }
    }
}
