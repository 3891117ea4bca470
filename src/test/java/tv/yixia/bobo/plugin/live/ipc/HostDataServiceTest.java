/*
 * Robolectric test for the HostDataService binder stub's asInterface. An anonymous stub answers
 * getHostData and sendMessage. Turning its own binder back through asInterface must give an
 * interface whose calls reach the stub, while a plain Binder or null gives null.
 */
package tv.yixia.bobo.plugin.live.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.yixia.base.plugin.impl.kk.LocalMgsPush;
import tv.yixia.base.plugin.impl.kk.ShareBean;

/** The binder that the host's service returns reaches the service's own stub; another doesn't. */
@RunWith(RobolectricTestRunner.class)
public class HostDataServiceTest {

    @Test
    public void theServiceBinderHandsBackItsStubAndAForeignBinderGivesNone() throws Exception {
        // Only getHostData and sendMessage do work. getHostData writes "host" plus the whatDef int
        // under "_data", and sendMessage returns flag plus position.
        HostDataService.HostDataStub stub = new HostDataService.HostDataStub() {
            public int sendMessage(int flag, int position, String str) { return flag + position; }
            public void getHostData(Bundle bundle) { bundle.putString("_data", "host" + bundle.getInt("whatDef")); }
            public void onEvent(String eventJson) { }
            public String getRedPacketConfig() { return null; }
            public void setCallback(HostDataCallback callback) { }
            public int handleAction(int flag) { return 0; }
            public void setLocalPush(List<LocalMgsPush> mgsPushes) { }
            public void share(ShareBean shareBean) { }
        };

        // The stub's own binder, turned back into the service interface in the same process.
        HostDataService service = HostDataService.HostDataStub.asInterface(stub.asBinder());
        Bundle args = new Bundle();
        args.putInt("whatDef", 258);
        service.getHostData(args);
        // With whatDef 258 the stub writes "host258". Reading it back from args shows the call
        // reached the stub with this same Bundle.
        assertEquals("host258", args.getString("_data"));
        // 2 plus 3 gives 5.
        assertEquals(5, service.sendMessage(2, 3, null));

        // A Binder not created by the stub is expected to give no interface.
        assertNull(HostDataService.HostDataStub.asInterface(new Binder()));
        assertNull(HostDataService.HostDataStub.asInterface(null));
    }
}
