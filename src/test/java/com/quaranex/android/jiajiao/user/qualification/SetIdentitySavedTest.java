/*
 * Stores a complete identity through DataCenter first, with its three image keys already set, and
 * then opens SetIdentityActivity to check it shows those values. The test then corrects the
 * address and commits. Reading the identity back confirms the new address was saved, even though
 * no photo was picked in this session.
 */
package com.quaranex.android.jiajiao.user.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIdentityEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetIdentityActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J72: an identity whose photos are already uploaded shows again, and a corrected one saves without new uploads. */
@RunWith(RobolectricTestRunner.class)
public class SetIdentitySavedTest {

    @Test
    public void savedIdentityShowsAndSavesAgain() throws Exception {
        Teacher.login("13800000073");
        TeacherIdentityEntity.DataBean saved = new TeacherIdentityEntity.DataBean();
        saved.setRealName("Li Ming");
        saved.setCardId("110101199001011234");
        saved.setBirthDate("1990-01-01");
        // Gender 2 is shown as the my_friend_sex_1 label, as the assert on the sex field shows.
        saved.setGender(2);
        saved.setIdCardAddress("1 Chang'an Avenue, Beijing");
        saved.setIdCardValidFrom("2020.01.01");
        saved.setIdCardValidTo("2040.01.01");
        saved.setImg1("ID-1-front.jpg");
        saved.setImg2("ID-1-back.jpg");
        saved.setImg3("ID-1-hold.jpg");
        DataCenter.getInstance().addIdentity(saved).blockingFirst();

        SetIdentityActivity.onStartActivity();
        Activity screen = Screen.front();
        Screen.until(() -> "Li Ming".equals(text(screen, R.id.mTvIdCardName)));
        assertEquals(screen.getString(R.string.my_friend_sex_1), text(screen, R.id.mTvIdCardSex));
        // The valid-from and valid-to dates are shown joined by "-".
        assertEquals("2020.01.01-2040.01.01", text(screen, R.id.mTvIdCardDate));
        type(screen, R.id.mTvIdCardAddress, "2 Chang'an Avenue, Beijing");
        // Commit is on without any new photo, because the stored image keys already count as
        // uploaded.
        assertTrue(screen.findViewById(R.id.mBtCommit).isEnabled());
        screen.findViewById(R.id.mBtCommit).performClick();
        Screen.until(screen::isFinishing);
        assertEquals("2 Chang'an Avenue, Beijing", DataCenter.getInstance().getIdentity().blockingFirst().getData().getIdCardAddress());
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
