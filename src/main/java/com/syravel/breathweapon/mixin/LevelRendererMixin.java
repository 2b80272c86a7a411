/*
 * Hooks the end of LevelRenderer's renderClouds so that bwAfterClouds runs each time that method
 * finishes.
 */
package com.syravel.breathweapon.mixin;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
    /**
     * TAIL places the call just before renderClouds returns, and the handler reads none of that
     * method's arguments.
     */
    @Inject(
            method = "renderClouds",
            at = @At("TAIL")
    )
    private void bwAfterClouds(CallbackInfo ci) {
    }
}
