// Stand-in for Minecraft's World: every position holds a block until it is broken.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1937 {
    public final Set<class_2338> broken = new HashSet<>();

    public boolean method_8608() { return false; }
}
