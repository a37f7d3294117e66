/*
 * Builds each screen's view model from one shared repository and an optional Application, choosing
 * the constructor by testing the requested class against a fixed, ordered list of view model
 * types. ViewModelProvider calls create when it needs a new instance. Each branch casts the
 * repository to the concrete type its view model expects, so the caller must pass the repository
 * that matches the requested view model. Only the splash, login and default-error branches read
 * the Application.
 */
package com.obvomex.app1.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obvomex.app1.repository.AdditionalFieldRepository
import com.obvomex.app1.repository.AddressRepository
import com.obvomex.app1.repository.ApplyCouponRepository
import com.obvomex.app1.repository.BillingRepository
import com.obvomex.app1.repository.BookmarkRepository
import com.obvomex.app1.repository.CartRepository
import com.obvomex.app1.repository.CategoryRepository
import com.obvomex.app1.repository.CustomPageRepository
import com.obvomex.app1.repository.CustomSearchRepository
import com.obvomex.app1.repository.DefaultErrorRepository
import com.obvomex.app1.repository.DetailsRepository
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.repository.ForgotPasswordRepository
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.repository.LoginRepository
import com.obvomex.app1.repository.MenuRepository
import com.obvomex.app1.repository.MyAppsRepository
import com.obvomex.app1.repository.MyOrdersRepository
import com.obvomex.app1.repository.PageListRepository
import com.obvomex.app1.repository.PaymentsRepository
import com.obvomex.app1.repository.PostListRepository
import com.obvomex.app1.repository.ProductCategoryRepository
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.repository.ProfileRepository
import com.obvomex.app1.repository.ReviewsRepository
import com.obvomex.app1.repository.RewardsRepository
import com.obvomex.app1.repository.SettingsRepository
import com.obvomex.app1.repository.ShippingRepository
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.repository.WebviewRepository
import com.obvomex.app1.ui.viewmodel.AdditionalFieldViewModel
import com.obvomex.app1.ui.viewmodel.AddressViewModel
import com.obvomex.app1.ui.viewmodel.ApplyCouponViewModel
import com.obvomex.app1.ui.viewmodel.BillingViewModel
import com.obvomex.app1.ui.viewmodel.BookmarkViewModel
import com.obvomex.app1.ui.viewmodel.CartViewModel
import com.obvomex.app1.ui.viewmodel.CategoryViewModel
import com.obvomex.app1.ui.viewmodel.CustomPageViewModel
import com.obvomex.app1.ui.viewmodel.CustomSearchViewModel
import com.obvomex.app1.ui.viewmodel.DefaultErrorViewModel
import com.obvomex.app1.ui.viewmodel.DetailsViewModel
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.app1.ui.viewmodel.ForgotPasswordViewModel
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.ui.viewmodel.LoginViewModel
import com.obvomex.app1.ui.viewmodel.MenuViewModel
import com.obvomex.app1.ui.viewmodel.MyAppsViewModel
import com.obvomex.app1.ui.viewmodel.MyOrdersViewModel
import com.obvomex.app1.ui.viewmodel.PageListViewModel
import com.obvomex.app1.ui.viewmodel.PaymentsViewModel
import com.obvomex.app1.ui.viewmodel.PostsListViewModel
import com.obvomex.app1.ui.viewmodel.ProductCategoryViewModel
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.ui.viewmodel.ProductListViewModel
import com.obvomex.app1.ui.viewmodel.ProfileViewModel
import com.obvomex.app1.ui.viewmodel.ReviewsViewModel
import com.obvomex.app1.ui.viewmodel.RewardsViewModel
import com.obvomex.app1.ui.viewmodel.SettingsViewModel
import com.obvomex.app1.ui.viewmodel.ShippingViewModel
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.ui.viewmodel.WebViewModel
import com.obvomex.app1.ui.viewmodel.WishListViewModel

/**
 * The repository is typed as the common base so that one factory class serves every screen. The
 * application defaults to null and is needed only by the branches that force-unwrap it, where a
 * null value throws a NullPointerException.
 */
class ViewModelFactory(private val repository: BaseRepository,private val application:Application?=null) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * Overriding create replaces the parent's no-argument reflective construction, which could not
     * supply a repository. The cast to T is unchecked because T is erased at runtime; it holds
     * because each branch builds the class its isAssignableFrom test matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried top to bottom and the first match wins. isAssignableFrom is true when
        // the listed class is modelClass or a subtype of it, so asking for ViewModel itself would
        // match the first branch and return a SplashViewModel.
        return when {
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> {
                // The repository cast throws ClassCastException if the factory was built with a
                // different repository, and application!! throws if no Application was given.
                SplashViewModel(this.repository as SplashRepository, application!!) as T
            }
            // Most branches take only the repository, so a factory created without an Application
            // works for them.
            modelClass.isAssignableFrom(MyAppsViewModel::class.java) -> {
                MyAppsViewModel(repository as MyAppsRepository) as T
            }
            modelClass.isAssignableFrom(MenuViewModel::class.java) -> {
                MenuViewModel(repository as MenuRepository) as T
            }
            modelClass.isAssignableFrom(PageListViewModel::class.java) -> {
                PageListViewModel(repository as PageListRepository) as T
            }
            // PostsListViewModel takes a PostListRepository, and the plural and singular names
            // differ, so read the pairing from the cast rather than inferring it from the names.
            modelClass.isAssignableFrom(PostsListViewModel::class.java) -> {
                PostsListViewModel(repository as PostListRepository) as T
            }
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> {
                // Like the splash branch, login needs the Application, so a factory built without
                // one fails here with a NullPointerException.
                LoginViewModel(repository as LoginRepository,application!!) as T
            }
            modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java) -> {
                ForgotPasswordViewModel(repository as ForgotPasswordRepository) as T
            }
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> {
                ProfileViewModel(repository as ProfileRepository) as T
            }
            modelClass.isAssignableFrom(SettingsViewModel::class.java) -> {
                SettingsViewModel(repository as SettingsRepository) as T
            }
            modelClass.isAssignableFrom(DetailsViewModel::class.java) -> {
                DetailsViewModel(repository as DetailsRepository) as T
            }
            modelClass.isAssignableFrom(WebViewModel::class.java) -> {
                WebViewModel(repository as WebviewRepository) as T
            }

            modelClass.isAssignableFrom(CustomPageViewModel::class.java) -> {
                CustomPageViewModel(repository as CustomPageRepository) as T
            }
            modelClass.isAssignableFrom(CustomSearchViewModel::class.java) -> {
                CustomSearchViewModel(repository as CustomSearchRepository) as T
            }
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                // From here on the repository is reached through this.repository, which is the
                // same property as the bare repository used above.
                HomeViewModel(this.repository as HomeRepository) as T
            }
            modelClass.isAssignableFrom(CategoryViewModel::class.java) -> {
                CategoryViewModel(this.repository as CategoryRepository) as T
            }
            modelClass.isAssignableFrom(ProductDetailsViewModel::class.java) -> {
                ProductDetailsViewModel(this.repository as ProductDetailsRepository) as T
            }
            modelClass.isAssignableFrom(ProductListViewModel::class.java) -> {
                // ProductListRepository is also accepted by the wish list branch further down.
                ProductListViewModel(this.repository as ProductListRepository) as T
            }
            modelClass.isAssignableFrom(ProductCategoryViewModel::class.java) -> {
                ProductCategoryViewModel(this.repository as ProductCategoryRepository) as T
            }
            modelClass.isAssignableFrom(ReviewsViewModel::class.java) -> {
                ReviewsViewModel(this.repository as ReviewsRepository) as T
            }
            // Billing and shipping each expect their own repository type, so each of those screens
            // needs a factory built with its matching repository.
            modelClass.isAssignableFrom(BillingViewModel::class.java) -> {
                BillingViewModel(this.repository as BillingRepository) as T
            }

            modelClass.isAssignableFrom(ShippingViewModel::class.java) -> {
                ShippingViewModel(this.repository as ShippingRepository) as T
            }

            modelClass.isAssignableFrom(CartViewModel::class.java) -> {
                CartViewModel(this.repository as CartRepository) as T
            }
            modelClass.isAssignableFrom(ApplyCouponViewModel::class.java) -> {
                ApplyCouponViewModel(this.repository as ApplyCouponRepository) as T
            }
            modelClass.isAssignableFrom(RewardsViewModel::class.java) -> {
                RewardsViewModel(this.repository as RewardsRepository) as T
            }
            modelClass.isAssignableFrom(FieldEditorViewModel::class.java) -> {
                FieldEditorViewModel(this.repository as FieldEditorRepository) as T
            }
            modelClass.isAssignableFrom(AddressViewModel::class.java) -> {
                AddressViewModel(this.repository as AddressRepository) as T
            }

            modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) -> {
                AdditionalFieldViewModel(this.repository as AdditionalFieldRepository) as T
            }
            modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) -> {
                AdditionalFieldViewModel(this.repository as AdditionalFieldRepository) as T
            }

            modelClass.isAssignableFrom(PaymentsViewModel::class.java) -> {
                PaymentsViewModel(this.repository as PaymentsRepository) as T
            }

            modelClass.isAssignableFrom(MyOrdersViewModel::class.java) -> {
                MyOrdersViewModel(this.repository as MyOrdersRepository) as T
            }
            // The wish list shares ProductListRepository with the product list screen, so a
            // factory holding that repository can serve either view model.
            modelClass.isAssignableFrom(WishListViewModel::class.java) -> {
                WishListViewModel(this.repository as ProductListRepository) as T
            }
            modelClass.isAssignableFrom(DefaultErrorViewModel::class.java) -> {
                // Default error is the third and last branch that needs the Application, and it
                // fails the same way when none was passed.
                DefaultErrorViewModel(this.repository as DefaultErrorRepository, application!!) as T
            }
            // This is the last listed type. Any other class reaches the else branch and fails with
            // IllegalArgumentException instead of falling back to the parent factory's reflective
            // creation.
            modelClass.isAssignableFrom(BookmarkViewModel::class.java) -> {
                BookmarkViewModel(this.repository as BookmarkRepository) as T
            }

            else -> throw IllegalArgumentException("------ViewModel Class not found!")
        }
    }
}
