/*
 * Checks the start-up registrations and the /bwtest command by typing console lines into a
 * TestGame and reading what it prints and which particles it holds. Each test builds its own
 * TestGame, so particle counts start at zero; within a test they add up across commands until
 * ticks remove them.
 */
package com.syravel.breathweapon;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.syravel.breathweapon.client.particle.GeckoModelParticle;
import com.syravel.breathweapon.command.TestParticleCommand;
import com.syravel.breathweapon.registry.BWParticleTypes;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/** Jobs 1, 3 and 4: the start, /bwtest and /bwtest name [count], as the game runs them. */
class CommandJobsTest {

    @Test
    void startRegistersTheParticleTypeAndTheCommand() {
        TestGame game = new TestGame();
        assertSame(BWParticleTypes.GECKO_PARTICLE.get(),
                ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("breathweapon:gecko_particle")));
        // Only proves the command is known to the dispatcher; its output is checked in the next
        // test.
        assertFalse(game.run("/bwtest").contains("Unknown or incomplete command"));
    }

    @Test
    void plainBwtestBurstsEightTestOrbsOneBlockAboveThePlayer() {
        TestGame game = new TestGame();
        // With no arguments the command uses test_orb, a count of 8 and the position printed here;
        // every particle starts on that point and has m_107273_ 40.
        assertEquals("[BreathWeapon] Spawned 8x 'breathweapon:test_orb' at 0.5, 65.0, 0.5\n", game.run("/bwtest"));
        assertEquals(8, game.particles().size());
        for (GeckoModelParticle particle : game.particles()) {
            assertEquals(40, particle.m_107273_());
            assertEquals(0, particle.getParticlePosition().m_82554_(new Vec3(0.5, 65, 0.5)), 1e-9);
        }
    }

    @Test
    void namedBurstCountsBadNamesAndUnknownDefinitions() {
        TestGame game = new TestGame();
        game.run("/bwtest test_orb 3");
        assertEquals(3, game.particles().size());

        // A bad name, a count of 201 and a count of 0 are all rejected before spawning, which is
        // why the count below is still 3.
        assertTrue(game.run("/bwtest Bad").startsWith("[BreathWeapon] Error: Non [a-z0-9/._-] character in path"));
        assertTrue(game.run("/bwtest test_orb 201").startsWith("Integer must not be more than 200"));
        assertTrue(game.run("/bwtest test_orb 0").startsWith("Integer must not be less than 1"));
        assertEquals(3, game.particles().size());

        // An unknown definition still adds two particles (5 in all), but they are gone after one
        // tick, leaving the three test_orbs.
        game.run("/bwtest nothing 2");
        assertEquals(5, game.particles().size());
        assertEquals("3 particles alive\n", game.run("tick"));
        // After 1 + 38 = 39 ticks the test_orbs are still alive; the 40th tick removes them,
        // matching their m_107273_ of 40.
        assertEquals("3 particles alive\n", game.run("tick 38"));
        assertEquals("0 particles alive\n", game.run("tick"));
    }

    @Test
    void bwtestNeedsPermissionTwo() {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        TestParticleCommand.register(dispatcher);
        // A source at permission level 1 whose first argument fails the test if it is ever called,
        // so any output would fail the run.
        CommandSourceStack guest = new CommandSourceStack(m -> fail("ran"), new Vec3(0, 0, 0), null, 1, null);
        // At level 1 the command is not found for this source, so execute throws instead of
        // running.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("bwtest", guest));
    }
}
