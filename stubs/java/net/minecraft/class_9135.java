// Stand-in for Minecraft's PacketCodecs.
package net.minecraft;

/**
 * Reads and writes share one ByteBuffer position, unlike Netty's separate indices.
 */
public class class_9135 {
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.of((buf, v) -> buf.bytes.putInt(v), buf -> buf.bytes.getInt());
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of((buf, v) -> buf.bytes.put((byte) (v ? 1 : 0)), buf -> buf.bytes.get() != 0);
}
