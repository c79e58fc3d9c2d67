/*
 * Tests forum user levels and roles only from the outside: the score bounds between levels, the
 * lookup of the four named roles with their permission masks and rights, and how each right check
 * responds to particular permission bits set through the constructor and the setter.
 */
package com.galmera.rpc.forum.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ForumModelTest {

    @Test
    public void levelChangesAtEachBound() {
        // Each bound is tested on both sides, read pairwise with levels: 99→0 and 100→1, 999→1 and
        // 1000→2, 19999→2 and 20000→3, 99999→3 and 100000→4.
        long[] scores = { 0, 99, 100, 999, 1000, 19999, 20000, 99999, 100000 };
        int[] levels = { 0, 0, 1, 1, 2, 2, 3, 3, 4 };
        for (int i = 0; i < scores.length; i++) {
            assertEquals("score " + scores[i], levels[i], UserLevel.getLevelByScore(scores[i]));
        }
    }

    @Test
    public void rolesAreFoundByNameWithTheirPermissions() {
        String[] names = { UserRole.USER_ROLE_UNREGISTERED, UserRole.USER_ROLE_REGISTERED,
                UserRole.USER_ROLE_BROAD_ADMIN, UserRole.USER_ROLE_ADMIN };
        long[] permissions = { UserRole.USER_ROLE_UNREGISTERED_PERMISSION,
                UserRole.USER_ROLE_REGISTERED_PERMISSION, UserRole.USER_ROLE_BROAD_ADMIN_PERMISSION,
                UserRole.USER_ROLE_ADMIN_PERMISSION };
        // Each name must come back as the role's own name, carrying the permission constant at the
        // same index.
        for (int i = 0; i < names.length; i++) {
            UserRole role = UserRole.getRoleByName(names[i]);
            assertEquals(names[i], role.getRoleName());
            assertEquals(permissions[i], role.getRolePermission());
        }
        UserRole unregistered = UserRole.getRoleByName(UserRole.USER_ROLE_UNREGISTERED);
        assertTrue(unregistered.canPost() && unregistered.canEditOwnPost() && unregistered.canDeleteOwnPost());
        assertFalse(unregistered.canCreateThread());
        UserRole registered = UserRole.getRoleByName(UserRole.USER_ROLE_REGISTERED);
        assertTrue(registered.canPost() && registered.canCreateThread());
        assertFalse(registered.canDeleteThreadInOwnForum());
        UserRole broadAdmin = UserRole.getRoleByName(UserRole.USER_ROLE_BROAD_ADMIN);
        assertTrue(broadAdmin.canCreateThread() && broadAdmin.canDeleteThreadInOwnForum());
        assertFalse(broadAdmin.canCreateGambleThread());
        UserRole admin = UserRole.getRoleByName(UserRole.USER_ROLE_ADMIN);
        assertTrue(admin.canPost() && admin.canDeleteThreadInOwnForum() && admin.canCreateGambleThread());
        // A name that is not known is expected to give null, not a default role.
        assertNull(UserRole.getRoleByName("guest"));
    }

    @Test
    public void eachCheckReadsItsOwnPermissionBit() {
        // Only the thread-level and system-level bits are set, so the post checks and the
        // own-forum delete check must be false, while thread creation and gamble threads are
        // allowed.
        UserRole role = new UserRole(2, "tester",
                UserRole.ACTION_TYPE_THREAD_LEVEL | UserRole.ACTION_TYPE_SYSTEM_LEVEL);
        assertFalse(role.canPost() || role.canEditOwnPost() || role.canDeleteOwnPost());
        assertTrue(role.canCreateThread() && role.canCreateVoteThread() && role.canEditOwnThread());
        assertFalse(role.canDeleteThreadInOwnForum());
        assertTrue(role.canCreateGambleThread());

        // The setter is expected to replace the mask, not add to it: afterwards the thread and
        // gamble checks that held before turn false.
        role.setRolePermission(UserRole.ACTION_TYPE_FORUM_LEVEL);
        assertTrue(role.canDeleteThreadInOwnForum());
        assertFalse(role.canCreateThread() || role.canCreateGambleThread());
    }
}
