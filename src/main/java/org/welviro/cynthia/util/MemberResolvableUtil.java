/*
 * Flattens a collection of members into two display strings, ids joined by "," and names joined by
 * ", ", and returns them together in a MemberInfo.
 */
package org.welviro.cynthia.util;

import java.util.Collection;

import org.welviro.cynthia.core.web.model.MemberResolvable;

public abstract class MemberResolvableUtil {

    public static MemberInfo resolve(Collection<? extends MemberResolvable> members) {
        Assert.notNull(members, "Found null members.");

        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        int idx = 1;
        for (MemberResolvable member : members) {
            ids.append(member.getId().toString());
            names.append(member.getName());
            // A 1-based counter checked against size() adds the separator after every member
            // except the last. Ids 3 and 7 with names A and B give "3,7" and "A, B"; an empty
            // collection gives two empty strings.
            if (idx < members.size()) {
                ids.append(",");
                names.append(", ");
            }
            idx++;
        }

        MemberInfo info = new MemberInfo();
        info.ids = ids.toString();
        info.names = names.toString();

        return info;
    }


    /**
     * The fields are package-private, set only by resolve, and read through the getters.
     */
    public static class MemberInfo {
        String ids;
        String names;

        public String getIds() {
            return ids;
        }

        public String getNames() {
            return names;
        }
    }
}
