/*
 * Checks dynamic light levels: particles with a light block are spawned through ParticleSpawner on
 * the server level, the TestGame is ticked, and DynamicLightManager is asked for the level at
 * block positions. The last test calls the client-level mixin hook by reflection to see how that
 * level is combined with the stored block light. Each test gets a fresh game with four definitions
 * sharing one model and texture.
 */
package com.syravel.breathweapon.client.lighting;

import static org.junit.jupiter.api.Assertions.*;

import com.syravel.breathweapon.TestGame;
import com.syravel.breathweapon.mixin.ClientLevelMixin;
import com.syravel.breathweapon.util.ParticleSpawner;

import java.lang.reflect.Method;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LightLayer;

/** Job 9: a definition's light block lights the blocks around its particles. */
class DynamicLightTest {

    private static final String MODEL = "\"model\": \"breathweapon:geo/test_orb.geo.json\", \"texture\": \"breathweapon:textures/particle/test_orb.png\"";
    private TestGame game;

    @BeforeEach
    void start(@TempDir Path pack) {
        // Mode names are written in mixed case ("glow", "FLASH"), so parsing them must ignore
        // case.
        TestGame.definition(pack, "glow", "{" + MODEL + ", \"lifetime\": 5, \"light\": {\"mode\": \"glow\", \"radius\": 8}}");
        TestGame.definition(pack, "flash", "{" + MODEL + ", \"lifetime\": 100, \"light\": {\"mode\": \"FLASH\", \"flash_period\": 4}}");
        TestGame.definition(pack, "pulse", "{" + MODEL + ", \"lifetime\": 100, \"light\": {\"mode\": \"pulse\", \"pulse_min\": 0.2, \"pulse_max\": 0.6, \"pulse_speed\": 0.5}}");
        TestGame.definition(pack, "point", "{" + MODEL + ", \"light\": {\"mode\": \"point\", \"intensity\": 0.5, \"radius\": 4}}");
        game = new TestGame(pack);
    }

    /**
     * The particle sits in the middle of a block, so the returned BlockPos is the block holding
     * it; the y of 100 keeps it apart from the blocks of other tests.
     */
    private BlockPos spawn(String name, int x) {
        ParticleSpawner.spawn(game.game.serverLevel, new ResourceLocation("breathweapon", name), x + 0.5, 100.5, 0.5, 0, 0, 0);
        return new BlockPos(x, 100, 0);
    }

    private int lightAt(BlockPos pos, int dx) {
        return DynamicLightManager.INSTANCE.getLightAt(new BlockPos(pos.x() + dx, pos.y(), pos.z()));
    }

    @Test
    void glowAndPointFallOffWithDistanceAndEndWithTheParticle() {
        BlockPos glow = spawn("glow", 20);
        BlockPos point = spawn("point", 40);
        // No light is set before the first tick, so levels are worked out on ticks, not on spawn.
        assertEquals(0, lightAt(glow, 0));

        game.run("tick");
        // Consistent with 15 × (1 − d/8) rounded down for radius 8: d 4 gives 7.5 → 7, d 7 gives
        // 1.875 → 1, d 8 gives 0; x 0, twenty blocks away, is dark.
        assertArrayEquals(new int[] {15, 7, 1, 0, 0}, new int[] {lightAt(glow, 0), lightAt(glow, 4), lightAt(glow, 7), lightAt(glow, 8), lightAt(glow, -20)});
        // Intensity 0.5 halves the peak: 15 × 0.5 = 7.5 → 7, and at d 2 of radius 4 it is 7.5 ×
        // 0.5 = 3.75 → 3.
        assertArrayEquals(new int[] {7, 3, 0}, new int[] {lightAt(point, 0), lightAt(point, 2), lightAt(point, 4)});

        // The glow's lifetime of 5 ends after these five ticks and its light goes with it; the
        // point definition sets no lifetime and stays at 7.
        game.run("tick 4");
        assertEquals(0, lightAt(glow, 0));
        assertEquals(7, lightAt(point, 0));
    }

    @Test
    void flashBlinksWithItsPeriodAndPulseStaysInItsRange() {
        BlockPos flash = spawn("flash", 60);
        BlockPos pulse = spawn("pulse", 80);
        int[] flashes = new int[6];
        int low = 15, high = 0;
        for (int i = 0; i < 6; i++) {
            game.run("tick");
            flashes[i] = lightAt(flash, 0);
        }
        // With flash_period 4, the light over ticks 1 to 6 reads on, off, off, on, on, off.
        assertArrayEquals(new int[] {15, 0, 0, 15, 15, 0}, flashes);
        for (int i = 0; i < 20; i++) {
            game.run("tick");
            low = Math.min(low, lightAt(pulse, 0));
            high = Math.max(high, lightAt(pulse, 0));
        }
        // pulse_min 0.2 and pulse_max 0.6 of 15 give 3 and 9; over 20 ticks the level must stay in
        // that range and swing by at least 4.
        assertTrue(low >= 3 && high <= 9 && high - low >= 4, low + ".." + high);
    }

    @Test
    void blockLightIsRaisedToTheDynamicLevelAndNeverLowered() throws Exception {
        BlockPos glow = spawn("glow", 100);
        game.run("tick");
        // The hook is private, so it is found by reflection; an empty anonymous subclass supplies
        // an instance to call it on.
        Method hook = ClientLevelMixin.class.getDeclaredMethod("bwInjectDynamicLight", LightLayer.class, BlockPos.class, CallbackInfoReturnable.class);
        hook.setAccessible(true);
        ClientLevelMixin mixin = new ClientLevelMixin() {};

        // Each row is {layer, stored level, expected}: block light 3 and 12 are raised to the
        // dynamic 15, and sky light 4 is left as it is.
        int[][] cases = {{LightLayer.BLOCK.ordinal(), 3, 15}, {LightLayer.BLOCK.ordinal(), 12, 15}, {LightLayer.SKY.ordinal(), 4, 4}};
        for (int[] c : cases) {
            CallbackInfoReturnable<Integer> cir = new CallbackInfoReturnable<>("getBrightness", true, Integer.valueOf(c[1]));
            hook.invoke(mixin, LightLayer.values()[c[0]], glow, cir);
            assertEquals(c[2], cir.getReturnValue());
        }
        CallbackInfoReturnable<Integer> far = new CallbackInfoReturnable<>("getBrightness", true, Integer.valueOf(12));
        // Four blocks from the glow the dynamic level is 7, below the stored 12, so the stored
        // value is kept.
        hook.invoke(mixin, LightLayer.BLOCK, new BlockPos(104, 100, 0), far);
        assertEquals(12, far.getReturnValue());
    }
}
