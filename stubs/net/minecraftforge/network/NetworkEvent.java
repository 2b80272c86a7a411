package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

/** Stand-in for Forge's NetworkEvent (see README): the context a packet handler gets. */
public class NetworkEvent {

    public static class Context {

        private boolean packetHandled;

        /** Runs the work on the game's main thread, which is the thread that delivers here. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }
    }
}
