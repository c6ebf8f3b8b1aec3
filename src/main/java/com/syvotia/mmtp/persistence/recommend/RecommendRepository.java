/*
 * Requests recommendations over the network through the inherited request manager and publishes
 * them, capped at 12, as LiveData. The constructor takes the DAO from the inherited database.
 */
package com.syvotia.mmtp.persistence.recommend;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.view.home.model.response.Recommend;

import java.util.List;

@SuppressWarnings("unchecked")
public class RecommendRepository extends BaseRepository {

    private RecommendDao mRecommendDao;

    public RecommendRepository() {
        mRecommendDao = mDatabase.recommendDao();
    }

    public LiveData<List<Recommend>> recommend() {
        MutableLiveData<List<Recommend>> data = new MutableLiveData<>();
        // Each call makes a new LiveData and starts its own request; the returned object holds no
        // value until onNext fires, and setValue there must run on the main thread.
        mRequestManager.recommend(new CustomObserver<RspModel<List<Recommend>>>() {

            @Override
            public void onNext(@NonNull RspModel<List<Recommend>> rspModel) {
                List<Recommend> recommends = rspModel.getResult();
                if (null != recommends) {
                    // With 20 items the else branch passes subList(0, 12), a view of indexes 0 to
                    // 11; 12 or fewer are passed whole.
                    if (recommends.size() <= 12) {
                        data.setValue(recommends);
                    } else {
                        data.setValue(recommends.subList(0, 12));
                    }
                } else {
                    // A missing result is published as null, so observers are notified and must
                    // handle a null list.
                    data.setValue(null);
                }
            }
        });
        return data;
    }
}
