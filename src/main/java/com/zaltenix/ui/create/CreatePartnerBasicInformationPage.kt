/*
 * Builds a screen for editing a partner's basic settings: a sex choice, one relationship label, a
 * set of character labels and a Done button. The page binds the incoming PartnerBasicInfo into
 * CreatePartnerBasicInformationViewModel once, then every section reads its state from that view
 * model and sends clicks back to it through lambdas, so no section keeps selection state of its
 * own. LabelItem and AgentSexItem use the same look: a gradient fill when selected and a 1dp
 * accent outline otherwise. On Done, the view model's confirmSelection gets a callback that copies
 * the current choices into createModel.partnerInfo and then pops the navigation back stack.
 */
package com.zaltenix.ui.create

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorder50Button
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.json.LabelBean
import com.zaltenix.json.PartnerBasicInfo
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModel
import com.zaltenix.ui.create.viewmodel.CreateViewModel
import theme.ColorPalette
import theme.TextStyles

/**
 * Draws one pill-shaped label and reports its own bean when clicked. The caller decides whether it
 * is selected, so the same item serves both the single-choice relationship grid and the
 * multi-choice character grid. Both states use the same 16dp corner radius, so the pill keeps its
 * shape when it toggles.
 */
@Composable
private fun LabelItem(isSelected: Boolean, bean: LabelBean, onClick: (LabelBean) -> Unit) {
    val textColor = if (isSelected) ColorPalette.white else ColorPalette.grey

    // 根据选中状态设置按钮背景和边框
    val backgroundModifier = if (isSelected) {
        Modifier.background(
            brush = ColorPalette.primaryGradient,
            shape = RoundedCornerShape(16.dp)
        )
    } else {
        Modifier.border(
            width = 1.dp,
            color = ColorPalette.accent,
            shape = RoundedCornerShape(16.dp)
        )
    }

    // The padding comes before the background and border, so the drawn pill is inset and the
    // padding becomes the gap between grid cells. A 12dp top inset plus the 27dp height gives
    // 39dp, which fits inside the 40dp each grid row is given.
    Box(
        modifier = Modifier.paddingHorizontal(18.dp)
            .paddingTop(12.dp)
            .fillMaxWidth()
            .height(27.dp)
            .then(backgroundModifier)
            .pureClick { onClick(bean) },
        contentAlignment = Alignment.Center
    ) {
        Text(text = bean.localeName, color = textColor, fontSize = 12.sp)
    }
}

/**
 * Single-choice label grid. The grid gets a fixed height because a lazy grid inside the page's
 * vertically scrolling column cannot take unbounded height. Each row is budgeted 40dp, and
 * the row count rounds up, so 9 labels give 3 rows and 120dp, and 10 give 4 rows and 160dp.
 */
@Composable
fun RelationshipLabelView(
    titleRes: Int,
    hintRes: Int,
    list: List<LabelBean>,
    current: MutableState<LabelBean>,
    labelItemClick: (LabelBean) -> Unit
) {
    // Uses the same dark rounded card and vertical padding as CharacterLabelView, so the two
    // sections line up.
    Column(modifier = Modifier.fillMaxWidth()
        .background(color = ColorPalette.primaryDark, RoundedCornerShape(12.dp))
        .paddingVertical(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top) {
        Text(text = stringResource(titleRes), color = Color.White, fontSize = 16.sp)
        spacerHeight(6.dp)
        Text(text = stringResource(hintRes), color = ColorPalette.grey, fontSize = 12.sp)
        // 40dp per row of three labels
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.height((40 * ((list.size + 2) / 3)).dp)
        ) {
            // Selection compares code values rather than object identity, so a bean from another
            // list instance with the same code still shows as selected. Clicking a selected label
            // reports it again rather than clearing it.
            itemsIndexed(list) { _, bean ->
                LabelItem(current.value.code == bean.code, bean) { labelItemClick(it) }
            }
        }
    }
}

/**
 * Draws one sex option card. It is selected when its fixed sex value equals the current agentSex,
 * and a click always reports its own value, so tapping the selected card sets the same value again
 * instead of clearing it.
 */
@Composable
private fun AgentSexItem(
    modifier: Modifier,
    icon: Int,
    label: Int,
    sex: Int,
    agentSex: Int,
    onClick: (Int) -> Unit
) {
    val isSelected = sex == agentSex
    val textColor = if (isSelected) ColorPalette.white else ColorPalette.grey

    // 根据选中状态设置按钮背景和边框
    val backgroundModifier = if (isSelected) {
        Modifier.background(
            brush = ColorPalette.primaryGradient,
            shape = RoundedCornerShape(16.dp)
        )
    } else {
        Modifier.border(
            width = 1.dp,
            color = ColorPalette.accent,
            shape = RoundedCornerShape(16.dp)
        )
    }

    // pureClick comes before the background, so the whole card is clickable. The vertical padding
    // comes after it, so the padding sits inside the drawn card. The incoming modifier carries the
    // Row weight set by AgentSexView.
    Column(
        modifier = modifier.pureClick { onClick(sex) }
            .then(backgroundModifier)
            .paddingVertical(22.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // 图标
        Box(modifier = Modifier.size(68.dp)
            .background(
                color = if (isSelected) ColorPalette.surfaceLight else ColorPalette.accent,
                shape = CircleShape
            ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(26.dp)
            )
        }

        spacerHeight(12.dp)
        Text(
            text = stringResource(label),
            color = textColor,
            fontSize = 16.sp,
            style = TextStyles.titleStyle
        )
    }
}

/**
 * Lays out three equal-width cards separated by 20dp. From left to right they carry the values 1,
 * 2 and 0, so the screen order differs from the numeric order. The current value and the click
 * handler are passed to each card unchanged.
 */
@Composable
private fun AgentSexView(
    sex: Int,
    onClick: (Int) -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AgentSexItem(
            Modifier.weight(1f),
            R.mipmap.ic_agent_man,
            R.string.general_male,
            1, sex, onClick
        )
        spacerWidth(20.dp)
        AgentSexItem(
            Modifier.weight(1f),
            R.mipmap.ic_agent_woman,
            R.string.general_female,
            2, sex, onClick
        )
        spacerWidth(20.dp)
        AgentSexItem(
            Modifier.weight(1f),
            R.mipmap.ic_agent_no_sex,
            R.string.general_non_binary,
            0, sex, onClick
        )
    }
}

/**
 * Draws the multi-choice label grid. Each label's highlight comes from its own bean's isChecked
 * flag, and a click reports the label's position together with the bean. The state change is left
 * to the caller, so nothing redraws differently until the caller updates the list. The height uses
 * the same rounded-up rows-of-three rule as the relationship grid, and an empty list gives a 0dp
 * grid.
 */
@Composable
fun CharacterLabelView(
    titleRes: Int,
    hintRes: Int,
    list: List<LabelBean>,
    labelItemClick: (Int, LabelBean) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()
        .background(color = ColorPalette.primaryDark, RoundedCornerShape(12.dp))
        .paddingVertical(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(text = stringResource(titleRes), color = Color.White, fontSize = 16.sp)
        spacerHeight(6.dp)
        Text(text = stringResource(hintRes), color = ColorPalette.grey, fontSize = 12.sp)
        // 40dp per row of three labels
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.height((40f * ((list.size + 2) / 3)).dp)
        ) {
            // The index is passed on so the caller can toggle the option by its position in the
            // list.
            itemsIndexed(list) { index, bean ->
                LabelItem(bean.isChecked, bean) {
                    labelItemClick(index, it)
                }
            }
        }
    }
}

/**
 * The view-model parameters have defaults, so the page can be built with no arguments. basicInfo
 * may be null, in which case it is handed to bindPartnerInfo as null.
 */
@Composable
fun CreatePartnerBasicInformationPage(
    navController: NavHostController = rememberNavController(),
    basicInfo: PartnerBasicInfo? = null,
    createModel: CreateViewModel = CreateViewModel(CreateRepository()),
    basicViewModel: CreatePartnerBasicInformationViewModel = hiltViewModel(),
    goBack: () -> Unit = {}
) {
    // The key is a constant, so the binding runs only once, when the page enters composition. It
    // does not run on recomposition, so a later change to basicInfo is not bound again.
    LaunchedEffect(null) {
        basicViewModel.bindPartnerInfo(basicInfo)
    }
    // The context is read here, during composition, because the Done click lambda runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        titleBar(stringResource(R.string.create_mate_character_setting), onBack = goBack)
        // This column takes the height left under the title bar and scrolls on its own, so the
        // title bar stays fixed. The horizontal padding comes after the scroll, so it pads the
        // scrolled content.
        Column(modifier = Modifier.fillMaxSize().weight(1f)
            .verticalScroll(rememberScrollState())
            .paddingHorizontal(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 代理身份
            Column(modifier = Modifier.fillMaxWidth()
                .background(color = ColorPalette.primaryDark, RoundedCornerShape(12.dp))
                .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(text = stringResource(R.string.create_gender), color = Color.White, fontSize = 16.sp)
                spacerHeight(10.dp)
                // The sex value is read from the view model on every recomposition, and a tap goes
                // straight to setSex.
                AgentSexView(basicViewModel.getSex()) { basicViewModel.setSex(it) }
            }

            // In the relationship grid below, a click replaces the selectedRelationship value, and
            // the grid reads that same state to decide which label to highlight.
            spacerHeight(20.dp)
            // 关系
            RelationshipLabelView(
                R.string.create_relationship,
                R.string.create_relationship_hint,
                basicViewModel.relationshipOptions,
                basicViewModel.selectedRelationship,
                labelItemClick = { basicViewModel.selectedRelationship.value = it }
            )
            // In the character grid below, a click toggles the option at that index in
            // characterOptions; the bean passed with the click is ignored.
            spacerHeight(20.dp)
            // 人物性格
            CharacterLabelView(R.string.create_character,
                R.string.create_character_hint,
                basicViewModel.characterOptions,
                labelItemClick = { index, _ -> basicViewModel.toggleCharacter(index) }
            )

            Spacer(modifier = Modifier.weight(1f))
            // 确认按钮
            colorGradientBorder50Button(
                text = stringResource(R.string.general_done),
                fontSize = 14.sp,
                onClick = {
                    basicViewModel.confirmSelection(context) {
                        // The result is built only when confirmSelection calls back. Only the
                        // checked character options are copied into a new mutable list, together
                        // with the current sex and relationship, and the result is stored before
                        // the back stack is popped.
                        createModel.partnerInfo = PartnerBasicInfo(basicViewModel.getSex(), basicViewModel.selectedRelationship.value, basicViewModel.characterOptions.filter { it.isChecked }.toMutableList())
                        navController.popBackStack()
                    }
                }
            )
            spacerHeight(16.dp)
        }
    }
}
