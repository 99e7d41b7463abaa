/*
 * Constant table of two named channels with warning text, plus a set of their numbers for
 * membership checks. The set repeats the numbers 20 and 9 by hand, so adding a channel to the list
 * means adding its number to the set as well.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public abstract class MeshtasticChannelWarnings {
    public static final List<MeshtasticChannel> warningChannels=ListFactory.listOf(new MeshtasticChannel[]{new MeshtasticChannel("Meshtastic Default",20,"⚠️ Avoid - Meshtastic interference"),new MeshtasticChannel("Meshtastic NoVa",9,"⚠️ Avoid - Northern Virginia Meshtastic mesh")});
    public static final Set<Integer> avoidedChannelNumbers=ListUtils.toSet(new Integer[]{20,9});
}
