package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {

    /**
     * Static loading placeholder for the home screen. It takes no data, so its layout never
     * depends on what later loads.
     */
    @Composable
    private fun setShimmerView() {
        // Three theme colours are used: placeholder blocks, the full-screen backdrop, and the
        // panel under the top block.
        val shimmerColor = AMSThemeColorUtils.getShimmerColor()
        val shimmerBackColor = AMSThemeColorUtils.getShimmerBackColor()
        val shimmerBackColorBox = AMSThemeColorUtils.getShimmerBackColorBox()

        // Outer box with background
        Box(
            modifier = Modifier
                .background(color = shimmerBackColor)
                .fillMaxSize()
        ) {
            // The top block is a fixed 281.3dp tall, so the lower panel always starts at the same
            // offset.
            Column {
                // Top block shimmer (height: 281.3.dp)
                Box(
                    modifier = AMSViewUtils.shimmerLoadingAnimation(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(281.3.dp)
                            .background(color = shimmerColor)
                    )
                )

                // A separate background here lets the lower panel show a different shade from the
                // backdrop above.
                Column(
                    modifier = Modifier.background(color = shimmerBackColorBox)
                ) {
                    // Title shimmer (119.7.dp x 11.3.dp)
                    Box(
                        modifier = AMSViewUtils.shimmerLoadingAnimation(
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 23.3.dp,
                                    bottom = 24.dp,
                                    end = 0.dp
                                )
                                .width(width = 119.7.dp)
                                .height(height = 11.3.dp)
                                .background(color = shimmerColor, shape = RoundedCornerShape(5.7.dp))
                        )
                    )

                    // Grid shimmer - 3 columns with 6 items
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 16.dp,
                                bottom = 4.dp
                            )
                            .background(color = shimmerBackColorBox)
                    ) {
                        // Six placeholders in three fixed columns make two rows.
                        items(6) {
                            // Grid item shimmer
                            Column {
                                //Icon placeholder
                                Card(
                                    shape = RoundedCornerShape(size = 24.dp),
                                    colors = CardDefaults.cardColors(containerColor = shimmerColor),
                                    modifier = Modifier
                                        .size(size = 48.dp)
                                        .padding(
                                            start = 0.dp,
                                            top = 0.dp,
                                            end = 10.dp,
                                            bottom = 10.dp
                                        )
                                        .background(color = shimmerColor)
                                ) {}

                                Spacer(modifier = Modifier.weight(1f))

                                // Title placeholder
                                Card(
                                    shape = RoundedCornerShape(size = 8.dp),
                                    colors = CardDefaults.cardColors(containerColor = shimmerColor),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(height = 8.dp)
                                        .padding(horizontal = 16.dp, vertical = 5.dp)
                                        .background(color = shimmerColor)
                                        .align(Alignment.CenterHorizontally)
                                ) {}
                            }
                        }
                    }

                    // Heading shimmer (152.dp x 11.3.dp)
                    Box(
                        modifier = AMSViewUtils.shimmerLoadingAnimation(
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 26.3.dp,
                                    bottom = 24.dp,
                                    end = 0.dp
                                )
                                .width(width = 152.dp)
                                .height(height = 11.3.dp)
                                .background(color = shimmerColor, shape = RoundedCornerShape(5.7.dp))
                        )
                    )
                }
            }
        }
    }

    /**
     * The view is shown before its content is set. Each call replaces whatever the compose view
     * held before.
     */
    private fun showShimmerView() {
        // Show the compose view
        ViewUtils.show(binding.shimmerComposeView)

        // Set shimmer content
        binding.shimmerComposeView.setContent {
            // The composable can only run inside setContent's composition, not directly from this
            // function.
            setShimmerView()
        }
    }

    private fun showStatusFragment(isSuccess: Boolean) {
        // Arguments are attached before the fragment is added, so they are already there when it
        // reads them.
        val fragment: Fragment = TransactionFragment().apply {
            arguments = Bundle().apply {
                // On failure "show_order" is set to false. On success the key is left out, so the
                // receiver falls back to its own default for a missing key.
                if (!isSuccess)
                    putBoolean("show_order", false)
                putBoolean("is_success", isSuccess)
            }
        }
        addFragment(fragment)
    }


}
