/*
 * Robolectric tests that drive the age activity the way a user would: set a date on the birthday
 * picker, click go, then read the result text. Calendar.getInstance() is stubbed statically, so
 * every date the activity takes from it is a fixed "today". Other tests choose menu items or press
 * back and inspect the newest AlertDialog or the next started Intent. The ad test checks that the
 * ad layout's placeholder child is gone once the activity is destroyed.
 */
package com.x25.cn.AgeTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ageTest {
    private ActivityController<age> controller;
    private age activity;
    private MockedStatic<Calendar> clock;

    @Before
    public void start() {
        // CALLS_REAL_METHODS keeps every other static Calendar method real, so only the
        // getInstance() stub set up by today() differs from normal behaviour.
        clock = mockStatic(Calendar.class, CALLS_REAL_METHODS);
        // The stub is set before the activity is built, so any date read during setup already sees
        // 2024-03-10.
        today(2024, 3, 10);
        controller = Robolectric.buildActivity(age.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // A static mock stays registered on this thread until it is closed, and the next test's
        // mockStatic(Calendar.class) would fail while it is still open.
        clock.close();
    }

    private void today(int year, int month, int day) {
        Calendar today = new GregorianCalendar(year, month - 1, day);
        // Each call gets its own clone, so if the activity changes the Calendar it receives, later
        // calls still start from the chosen day; calling today() again replaces the stub.
        clock.when(() -> Calendar.getInstance()).thenAnswer(call -> today.clone());
    }

    /**
     * The month argument is 1-based like today(); the picker gets month - 1 because its months
     * count from zero.
     */
    private String ageOf(int year, int month, int day) {
        ((DatePicker) activity.findViewById(R.id.birthday)).updateDate(year, month - 1, day);
        activity.findViewById(R.id.go).performClick();
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    private static long number(String result, String unit) {
        // find() takes the first run of digits followed by a space and the unit label; the
        // assertion message is the whole result text, which shows the output when a unit is
        // missing.
        Matcher m = Pattern.compile("(\\d+) " + unit).matcher(result);
        assertTrue(result, m.find());
        return Long.parseLong(m.group(1));
    }

    private AlertDialog chooseMenu(int id) {
        shadowOf(activity).clickMenuItem(id);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void opensWithPickerGoResultAndAdAreaOnScreen() {
        // Idling the main looper lets any pending posts run before the visible rectangles are
        // measured.
        ShadowLooper.idleMainLooper();
        for (int id : new int[] {R.id.birthday, R.id.go, R.id.result}) {
            View view = activity.findViewById(id);
            Rect shown = new Rect();
            assertTrue(view.getGlobalVisibleRect(shown));
            // A visible height equal to the view's full height means the view is not clipped by
            // the screen or its parent.
            assertEquals(view.getHeight(), shown.height());
        }
        assertTrue(activity.findViewById(R.id.adlayout) instanceof ViewGroup);
    }

    @Test
    public void goShowsYearsAndEveryLine() {
        for (int[] born : new int[][] {{1990, 8, 15, 33}, {2000, 1, 1, 24}}) {
            String result = ageOf(born[0], born[1], born[2]);
            assertTrue(result, result.startsWith("你已经满了 " + born[3] + " 周岁了\n"));
            long lived = System.currentTimeMillis() - new GregorianCalendar(born[0], born[1] - 1, born[2]).getTimeInMillis();
            // The expected day count is the number of whole 24-hour periods up to
            // System.currentTimeMillis(), which the Calendar stub does not touch; the week, hour,
            // minute and second counts are all derived from that same day count.
            long days = lived / (24 * 3600 * 1000L);
            assertEquals(days / 7, number(result, "周龄"));
            assertEquals(days, number(result, "日龄"));
            assertEquals(days * 24, number(result, "时龄"));
            assertEquals(days * 24 * 60, number(result, "分龄"));
            assertEquals(days * 24 * 3600, number(result, "秒龄"));
            // Only the presence of a month figure is checked here; its value is covered by
            // monthsAreWholeMonthsSinceBirth.
            number(result, "月龄");
        }
    }

    @Test
    public void birthdayAfterTodayIsUnbornAndTodayIsZero() {
        assertEquals("你还在娘胎里哪！\n", ageOf(2024, 5, 1));
        assertEquals("你还在娘胎里哪！\n", ageOf(2024, 3, 11));
        assertTrue(ageOf(2024, 3, 10).startsWith("你已经满了 0 周岁了"));
    }

    @Test
    public void monthsAreWholeMonthsSinceBirth() {
        // Each row is birth date, today and the expected months. Example: from 1990-08-15,
        // 2024-08-15 would be 408 months, so 2024-03-15 would be 403, and 2024-03-10 falls before
        // the 15th, giving 402. From 1990-03-15, 2024-08-20 gives 413, while 2024-08-10 gives 412.
        int[][] cases = {
            {1990, 8, 15, 2024, 3, 10, 402}, {1990, 8, 15, 2024, 8, 10, 407},
            {1990, 3, 15, 2024, 8, 10, 412}, {1990, 3, 15, 2024, 8, 20, 413}};
        for (int[] c : cases) {
            today(c[3], c[4], c[5]);
            assertEquals(c[6], number(ageOf(c[0], c[1], c[2]), "月龄"));
        }
    }

    @Test
    public void updateOpensTheUpdateAddress() {
        shadowOf(activity).clickMenuItem(age.MENU_UPDATE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.agetool.example", intent.getDataString());
    }

    @Test
    public void aboutShowsAppAboutAndTheGbkText() {
        AlertDialog dialog = chooseMenu(age.MENU_ABOUT);
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("年龄计算器 1.0\n年龄计算器：选择生日，点击计算"));
    }

    @Test
    public void quitFinishesOnlyOnConfirm() {
        AlertDialog dialog = chooseMenu(age.MENU_QUIT);
        assertEquals(activity.getString(R.string.quit_confirm), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks are delivered through a posted message, so the looper must run
        // before isFinishing() reflects the choice.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // The dialog is opened a second time, because the negative click dismissed the first one.
        chooseMenu(age.MENU_QUIT).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksToQuit() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.quit_confirm), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adPlaceholderShownUntilDestroy() {
        // The layout reference is taken before destroy(), so the same view group is checked after
        // teardown.
        ViewGroup ads = activity.findViewById(R.id.adlayout);
        assertEquals("广告", ((TextView) ads.getChildAt(0)).getText().toString());
        controller.destroy();
        assertEquals(0, ads.getChildCount());
    }
}
