/*
 * Checks the alarm-strategy tab against the fake server. One platform strategy and one custom
 * strategy owned by grower are seeded through StrategyRoutes, then AlarmFragment is hosted for the
 * shed SN and its spinner is expected to hold three rows with the custom one last. Applying that
 * row must store it on the server as a customer strategy and move the in-use mark to it; selecting
 * row 0 and applying again must clear the shed's strategy and put the mark back on row 0. The
 * spinner and hosting helpers come from StrategyTest.
 */
package com.app.garbelia;

import static com.app.garbelia.StrategyTest.SN;
import static com.app.garbelia.StrategyTest.rows;
import static com.app.garbelia.StrategyTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.garbelia.fragments.AlarmFragment;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StrategyRoutes;

/** The shed's alarm strategy: the platform's and the user's own, applied to the shed and cleared. */
public class StrategyAlarmTest extends ServerTest {

    @Test
    public void customAlarmStrategyIsAppliedToTheShedThenCleared() {
        StrategyTest.logInWithShed();
        StrategyRoutes.addDefaultAlarmStrategy("{\"strategy_id\":\"d1\",\"strategy_name\":\"通用预案\"}");
        // The custom strategy enables only the first high and low air-temperature thresholds,
        // which is why selecting it below shows exactly one card, for air temperature, with its
        // high item visible.
        StrategyRoutes.addCustomAlarmStrategy("grower", "{\"strategy_id\":\"c1\",\"strategy_name\":\"番茄预案\","
                + "\"air_temperature_config\":{\"enable_h_1\":true,\"h_value_1\":35,\"enable_l_1\":true,\"l_value_1\":5}}");
        View view = StrategyTest.host(AlarmFragment.newInstance(SN)).getView();
        assertEquals("番茄预案", rows(view, R.id.alram_setting_spinner, 3).get(2).getName());
        // Waiting until row 0 reports in use lets the fragment finish loading the shed's current
        // state before the test changes the selection.
        await(() -> rows(view, R.id.alram_setting_spinner, 3).get(0).isUse());

        select(view, R.id.alram_setting_spinner, 2);
        ViewGroup cards = view.findViewById(R.id.alram_setting);
        assertEquals(1, cards.getChildCount());
        assertEquals("空气温度报警门限设置", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.highItem).getVisibility());
        click(view.findViewById(R.id.actionB));
        awaitToast("设置成功");
        assertTrue(StrategyRoutes.shedAlarmStrategy(SN).contains("\"strategy_id\":\"c1\""));
        assertTrue(StrategyRoutes.shedAlarmStrategy(SN).contains("\"strategy_type\":\"customer\""));
        // The in-use mark moves only after the server round trip, so it is awaited rather than
        // read straight after the toast.
        await(() -> rows(view, R.id.alram_setting_spinner, 3).get(2).isUse());
        assertTrue(rows(view, R.id.alram_setting_spinner, 3).get(2).isUse());

        select(view, R.id.alram_setting_spinner, 0);
        // Clears the recorded toasts so the earlier success toast is not still the latest one
        // while the clearing toast is awaited.
        ShadowToast.reset();
        click(view.findViewById(R.id.actionB));
        awaitToast("清除成功");
        assertNull(StrategyRoutes.shedAlarmStrategy(SN));
        await(() -> rows(view, R.id.alram_setting_spinner, 3).get(0).isUse());
        assertTrue(rows(view, R.id.alram_setting_spinner, 3).get(0).isUse());
    }
}
