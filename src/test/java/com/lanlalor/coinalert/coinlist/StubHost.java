package com.lanlalor.coinalert.coinlist;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lanlalor.coinalert.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ticker.CoinTickerStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the launcher: the ticker stand-in from stubs/ serving a copy of
 * its data file, the main looper run until an answer has arrived, and the rows as the screen shows them.
 */
class StubHost {
    static final Path COINS = Paths.get("stubs/coins.json");
    final Path data;
    final CoinTickerStub stub;

    StubHost() throws Exception {
        data = Files.createTempFile("coins", ".json");
        Files.copy(COINS, data, StandardCopyOption.REPLACE_EXISTING);
        stub = CoinTickerStub.start(Integer.getInteger("stub.port"), data);
    }

    void stop() throws Exception {
        stub.stop();
        Files.deleteIfExists(data);
    }

    /** Runs the main looper until done holds, for 20 seconds at the most. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static void idleUntilLoaded(final MainActivity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.swRefreshTransaction.isRefreshing();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Each row: name, symbol, price, change and the switch, as shown. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_type_transact) + " " + text(row, R.id.tv_type_transact_code) + " "
                    + text(row, R.id.tv_transact_amount) + " " + text(row, R.id.tv_transact_change) + " "
                    + (((Switch) row.findViewById(R.id.swtEnable)).isChecked() ? "on" : "off"));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
