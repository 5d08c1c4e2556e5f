/*
 * Checks how the two order observers react to each pay status and to failures. PayQueryObserver
 * speaks for the pay page and tells the game every outcome. PayStatusObserver checks stored orders
 * quietly and tells only a paid one. Each case first stores an encrypted order row, then feeds the
 * observer an answer directly with no request made. It then reads what payCallback recorded into
 * told and whether the row survived. The OrderDao is taken from the manager's activity after
 * initSdk, and store and stored both go through its helper.
 */
package com.zc.jwxsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.xy.game.Host;
import com.zc.jwxsdk.db.OrderDao;
import com.zc.jwxsdk.db.UserDatabaseHelper;
import com.zc.jwxsdk.entity.pay.QueryOrderResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What the game is told, and which stored orders are kept, for each answer about an order. */
@RunWith(RobolectricTestRunner.class)
public class PayObserversTest {

    /**
     * Messages the recorder passed on, oldest first. Each check removes the head, so the next
     * check starts from its own message.
     */
    private final List<String> told = new ArrayList<>();
    private OrderDao orders;

    /**
     * Builds an answer carrying only pay_status, which is all the observers are fed.
     */
    private static QueryOrderResult status(int status) {
        QueryOrderResult r = new QueryOrderResult();
        r.setPay_status(status);
        return r;
    }

    private String store(String id) {
        orders.helper.execSql("insert into order_info(uid,order_id) values(?,?)", UserDatabaseHelper.encryptArgs("u1", id));
        return id;
    }

    private boolean stored(String id) {
        try (Cursor c = orders.helper.query("select * from order_info where order_id=?", UserDatabaseHelper.encryptArgs(id))) {
            return c.getCount() > 0;
        }
    }

    @Test
    public void orderStatuses() {
        Host h = Host.game().initSdk("G");
        SdkManager manager = SdkInstanceHolder.manager;
        manager.payCallback = Host.payRecorder(told);
        orders = OrderDao.getInstance(manager.getActivity());

        // after the pay page: paid, unpaid, cancelled and refunded orders are done with; others are kept
        Object[][] answers = {{2, "paid o2", false}, {1, "1|待支付", false}, {3, "3|已取消", false},
                {4, "4|已退款", false}, {0, "0|支付异常", true}};
        for (Object[] a : answers) {
            // The id carries the status: status 2 gives order "o2", which is why the paid message
            // names o2.
            String id = store("o" + a[0]);
            new PayQueryObserver(id).onSuccess(status((Integer) a[0]));
            assertEquals(a[1], told.remove(0));
            // Only status 0 keeps its row; statuses 1 to 4 remove it.
            assertEquals(a[2], stored(id));
        }
        // A failed query keeps the order for a later check and tells the game the code and
        // message. The same message appears as a toast once the looper settles.
        new PayQueryObserver(store("o5")).onFailure(1002, "网络连接失败");
        h.settle();
        assertEquals("1002|网络连接失败", told.remove(0));
        assertTrue(h.saw("toast [网络连接失败]"));
        assertTrue(stored("o5"));

        // stored orders checked quietly: only a paid one is told; an order the server lacks is forgotten
        new PayStatusObserver(manager, store("p2")).onSuccess(status(2));
        new PayStatusObserver(manager, store("p1")).onSuccess(status(1));
        new PayStatusObserver(manager, store("p4301")).onFailure(4301, "订单不存在");
        new PayStatusObserver(manager, store("p1002")).onFailure(1002, "网络连接失败");
        // Of the four quiet checks, only p2 was told; the other three produced nothing.
        assertEquals("[paid p2]", told.toString());
        // The paid p2 and p4301, which the server lacks, are removed. The unpaid p1 and p1002,
        // after a network failure, stay stored.
        assertEquals("false true false true", stored("p2") + " " + stored("p1") + " " + stored("p4301") + " " + stored("p1002"));
    }
}
