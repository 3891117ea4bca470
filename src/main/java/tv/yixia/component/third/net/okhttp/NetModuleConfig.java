package tv.yixia.component.third.net.okhttp;

import android.content.Context;

/**
 * Sets up the net layer once at start: the app's context and INetModule, and what the app adds
 * to it.
 */
public class NetModuleConfig {

    private final Context context;
    private final INetModule netModule;
    private final IBbNetExtraBusiness extraBusiness;

    private NetModuleConfig(Builder builder) {
        this.context = builder.context;
        this.netModule = builder.netModule;
        this.extraBusiness = builder.extraBusiness;
    }

    /** Hands the module to BbNetModuleProxy, through which every request runs. */
    public void executeInit() {
        BbNetModuleProxy.getInstance().init(context, netModule, extraBusiness);
    }

    public static class Builder {
        private final Context context;
        private final INetModule netModule;
        private IBbNetExtraBusiness extraBusiness;

        public Builder(Context context, INetModule netModule) {
            this.context = context;
            this.netModule = netModule;
        }

        public Builder bindBbNetExtraBusiness(IBbNetExtraBusiness extraBusiness) {
            this.extraBusiness = extraBusiness;
            return this;
        }

        public NetModuleConfig build() {
            return new NetModuleConfig(this);
        }
    }
}
