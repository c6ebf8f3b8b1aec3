package com.syvotia.mmtp.network.download;

/**
 * RxBus event: bytes of a download read so far.
 */
public class DownLoadStateModel {
    private final long total;
    private final long bytesLoaded;

    /**
     * total is -1 when the length is unknown. The order is total first, then bytes read.
     */
    public DownLoadStateModel(long total, long bytesLoaded) {
        this.total = total;
        this.bytesLoaded = bytesLoaded;
    }

    public long getTotal() {
        return total;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }
}
