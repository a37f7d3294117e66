/*
 * Packs many unrelated callbacks into one Function1 that stores a case number, a receiver and an
 * argument, then forwards them with the invoke parameter to a static routine. Cases 0 to 2 treat
 * the parameter as a SQLiteConnection and reach DAO insert or query routines. The other cases pass
 * a Set, a PairResult, a String or a View to activity and adapter routines. The chosen routine's
 * result is returned as is.
 */
package com.obvomex.app1.dao;

import android.view.View;

import androidx.sqlite.SQLiteConnection;

import com.obvomex.app1.entity.PageDetailsEntity;
import com.obvomex.app1.network.models.asyncDashboard.Value;
import com.obvomex.app1.network.models.cart.CartProductItem;
import com.obvomex.app1.network.models.cart.CouponsAppliedProduct;
import com.obvomex.app1.network.models.order.CreateOrderResponse;
import com.obvomex.app1.ui.activities.AnimationActivity;
import com.obvomex.app1.ui.adapters.CartAdapter;
import com.obvomex.app1.ui.adapters.CouponsAdapter;
import com.obvomex.app1.ui.adapters.MyOrdersAdapter;
import com.obvomex.app1.ui.adapters.ProductCategoriesAdapter;
import com.google.mlkit.common.model.RemoteModelManager;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import result.PairResult;

public final class DispatchingFunction implements Function1 {
    public final int caseId;
    /**
     * Cast to a different type per case, for example AsyncDashboardDao_Impl in case 0 and
     * Function3 in the default case, so whoever constructs this must pair it with the matching
     * caseId.
     */
    public final Object receiver;
    /**
     * The second captured value, also cast per case: a List to insert in case 0, a String in case
     * 1 and a PageDetailsEntity in case 2.
     */
    public final Object argument;

    public DispatchingFunction(int i, Object receiver, Object argument) {
        this.caseId = i;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                return AsyncDashboardDao_Impl.invokeInsertDataLambda((AsyncDashboardDao_Impl) this.receiver, (List) this.argument, connection);
            }
            case 1: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                return CommonDao_Impl.queryPageDetailsLambda((CommonDao_Impl) this.receiver, (String) this.argument, connection);
            }
            case 2: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                return CommonDao_Impl.runInsertPageDetailsLambda((CommonDao_Impl) this.receiver, (PageDetailsEntity) this.argument, connection);
            }
            // From here on, obj is not a connection, and its type also varies by case.
            case 3:
                return AnimationActivity.deleteModelsAndReportLambda((Function1) this.receiver, (RemoteModelManager) this.argument, (Set) obj);
            case 4:
                return CartAdapter.onTranslationResultLambda((CartProductItem) this.receiver, (CartAdapter.CustomViewHolder) this.argument, (PairResult) obj);
            case 5:
                return CouponsAdapter.invokeCouponHtmlBindLambda((CouponsAdapter.CustomViewHolder) this.receiver, (CouponsAppliedProduct.CouponProperties) this.argument, (String) obj);
            case 6:
                return MyOrdersAdapter.onItemConfirmedLambda((MyOrdersAdapter) this.receiver, (CreateOrderResponse) this.argument, (String) obj);
            // Every caseId above 6 or below 0 lands here.
            default:
                return ProductCategoriesAdapter.CustomViewHolder.onCategoryClickLambda((Function3) this.receiver, (Value) this.argument, (View) obj);
        }
    }
}
