/*
 * Fetches an asset through a remote service. The request's URL and headers are packed into a zzboq
 * parcel and a RemoteConnection is opened. A y1 step is then chained onto the future given to the
 * connection callbacks and runs on the background executor, yielding a ParcelFileDescriptor. The
 * caller blocks on that result, bounded by the HTTP_ASSETS_CACHE_TIMEOUT setting, reads a zzbos
 * response from the descriptor and turns it into an AssetResponse. The connection is held in a
 * field so the static helpers can reach and disconnect it.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaqj;
import com.google.android.gms.internal.ads.zzboq;
import com.google.android.gms.internal.ads.zzbos;
import com.google.android.gms.internal.ads.zzbzc;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class RemoteAssetFetcher implements AssetFetcher {
    public final Context context;
    /**
     * Volatile, so a connection set by fetch is seen by whichever thread next calls getConnection
     * or disconnectConnection.
     */
    public volatile RemoteConnection connection;

    public RemoteAssetFetcher(Context context) {
        this.context = context;
    }

    public static RemoteConnection getConnection(RemoteAssetFetcher remoteAssetFetcher) {
        return remoteAssetFetcher.connection;
    }

    public static void disconnectConnection(RemoteAssetFetcher remoteAssetFetcher) {
        // Does nothing before the first fetch. Otherwise it disconnects and flushes pending Binder
        // commands so the release is sent to the driver at once.
        if (remoteAssetFetcher.connection == null) {
            return;
        }
        remoteAssetFetcher.connection.disconnect();
        Binder.flushPendingCommands();
    }
    @Override
    @Nullable
    public final AssetResponse fetch(AssetRequest assetRequest) throws zzaqj {
        Parcelable.Creator<zzboq> creator = zzboq.CREATOR;
        Map map = assetRequest.getHeaders();
        int size = map.size();
        // Headers are flattened into parallel key and value arrays in the map's iteration order,
        // so index i of each array belongs to the same entry.
        String[] keys = new String[size];
        String[] values = new String[size];
        int i = 0;
        int index = 0;
        AssetResponse result = null;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            keys[index] = (String) entry.getKey();
            values[index] = (String) entry.getValue();
            index++;
        }
        zzboq requestParcel = new zzboq(assetRequest.getUrl(), keys, values);
        // The start time feeds the duration log in the finally block, which runs on success and
        // failure alike.
        long startTime = Services.getClock().now();
        ParcelFileDescriptor descriptor;
        try {
            ResultFuture future = new ResultFuture();
            ConnectedCallback connectedCallback = new ConnectedCallback(this, future);
            FailedCallback failedCallback = new FailedCallback(this, future);
            // Each fetch opens a new connection and overwrites the field.
            connection = new RemoteConnection(context, Services.getHttpClientFactory().getEndpoint(), connectedCallback, failedCallback);
            connection.connect();
            com.google.android.gms.internal.ads.y1 fetchFunction = new com.google.android.gms.internal.ads.y1( this, requestParcel);
            ListeningExecutor executor = ThreadPools.BACKGROUND_EXECUTOR;
            ListenableFuture descriptorFuture =  Futures.chain(future, fetchFunction, executor);
            AdsConfigKey timeoutKey = AdsConfigKeys.HTTP_ASSETS_CACHE_TIMEOUT;
            // The wait is bounded by the configured setting, read as an Integer in milliseconds,
            // so 5000 allows five seconds.
            ListenableFuture timedFuture = Futures.withTimeout(descriptorFuture,
                    ((Integer) ConfigProvider.getSettings().get(timeoutKey)).intValue(), TimeUnit.MILLISECONDS, ThreadPools.SCHEDULED_EXECUTOR);
            // DescriptorHandler runs on the background executor once the timed future finishes,
            // whatever its outcome.
            timedFuture.addListener(new DescriptorHandler(this), executor);
            descriptor = (ParcelFileDescriptor) timedFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            // Interruption or a failed future yields null rather than an exception.
            return null;
        } finally {
            Logger.d("Http assets remote cache took " + (Services.getClock().now() - startTime) + "ms");
        }
        // A response that cannot be read from the descriptor also yields null.
        zzbos response = (zzbos) new zzbzc(descriptor).zza(zzbos.CREATOR);
        if (response == null) {
            return null;
        }
        // A response flagged as an error is thrown as zzaqj carrying the response's message.
        if (response.zza) {
            String message = response.zzb;
            throw new zzaqj(message);
        }
        String[] headerKeys = response.zze;
        String[] headerValues = response.zzf;
        // Mismatched header arrays make the method return null, because result is still null here.
        if (headerKeys.length != headerValues.length) {
            return result;
        }
        HashMap headers = new HashMap<>();
        // Copies the header pairs into the map, so a repeated key keeps its last value.
        while (true) {
            String[] responseKeys = response.zze;
            if (i >= responseKeys.length) {
                break;
            }
            headers.put(responseKeys[i], response.zzf[i]);
            i++;
        }
        int statusCode = response.zzc;
        byte[] data = response.zzd;
        boolean notModified = response.zzg;
        long networkTimeMs = response.zzh;
        return new AssetResponse(statusCode, data, headers, notModified, networkTimeMs);
    }
}
