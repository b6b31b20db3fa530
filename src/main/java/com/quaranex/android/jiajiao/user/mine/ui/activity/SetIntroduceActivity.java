/*
 * Lets a logged-in teacher manage the parts of their introduction: short videos, honor
 * certificates, album photos, tutoring experiences, teaching style and other bio text.
 * SetIntroducePresenter loads and changes this data. It calls showIntroduce to fill four adapters
 * and two text rows, and the on...Deleted callbacks to drop single items. Adding media depends on
 * mediaType: onClick sets it before a video picker or the photo dialog opens, and the result
 * handlers read it when they call setMediaAndUpload. Each delete takes two steps: tapping an
 * item's delete view stores that item in a selected field, then a confirm dialog passes that field
 * to the presenter.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIntroduceEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherTutoringExperience;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetIntroduceContract;
import com.quaranex.android.jiajiao.user.mine.presenter.SetIntroducePresenter;
import com.quaranex.android.jiajiao.user.mine.ui.view.recycleview.helper.AlbumItemTouchHelper;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherAlbumAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherExperienceAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherVerifiedImgAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherVideoAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.view.TakePhotoDialog;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PlayVideoActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PreviewNewActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.jiajiao.user.publics.util.PermissionHelper;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * Acts as the contract's view for SetIntroducePresenter and as the click listener for the add
 * buttons registered in initView.
 */
public class SetIntroduceActivity extends BaseActivity<SetIntroducePresenter> implements SetIntroduceContract.View {

    /**
     * View references bound once in initView. Callbacks check some of them for null because the
     * presenter may report before the layout exists.
     */
    private NestedRecyclerView videoList;
    private NestedRecyclerView honorList;
    private NestedRecyclerView photoList;
    private NestedRecyclerView experienceList;
    private TextView styleTipText;
    private ImageView styleAddButton;
    private TextView otherTipText;
    private ImageView otherAddButton;

    // 老师荣誉证书适配器
    private TeacherVerifiedImgAdapter honorAdapter;
    // 老师辅导经历适配器
    private TeacherExperienceAdapter experienceAdapter;
    // 老师介绍视频
    private TeacherVideoAdapter videoAdapter;
    /**
     * Latest data passed to showIntroduce. It is kept even when the views are not ready, so the
     * style and bio editors can be prefilled with the current text.
     */
    private TeacherIntroduceEntity.DataBean teacherInfo;
    /**
     * Only chooseVideo launches this, and its result goes to onVideoPicked.
     */
    private ActivityResultLauncher<Intent> pickVideoLauncher;
    private TeacherAlbumAdapter albumAdapter;
    private DialogConfirm honorDeleteDialog;
    /**
     * Each selected field holds the item whose delete view was tapped last. The matching confirm
     * dialog reads the field when OK is pressed, not when the dialog is built.
     */
    private TeacherVerifiedImageEntity selectedHonor;
    private DialogConfirm experienceDeleteDialog;
    private TeacherTutoringExperience selectedExperience;
    private DialogConfirm videoDeleteDialog;
    private TeacherVerifiedImageEntity selectedAlbum;
    private DialogConfirm albumDeleteDialog;
    private TeacherIntroduceEntity.DataBean.VideoBean selectedVideo;
    /**
     * Built on first use by showTakePhotoDialog and released by dismissDialog, so each photo-add
     * session after a result gets a fresh instance.
     */
    private TakePhotoDialog takePhotoDialog;
    // 12: 照片, 13: 视频
    private int mediaType = 12;

    @Override
    protected void initData() {
        super.initData();
        setLoadingEnableCancel(false);
        // The Activity Result API requires launchers to be registered before the activity is
        // started. chooseVideo only launches this one, so it must exist before any video-add
        // click.
        pickVideoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onVideoPicked(result);
        });
    }
    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter receives this activity as its view, so every load or delete result comes
        // back through the SetIntroduceContract.View methods below.
        mPresenter = new SetIntroducePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setResumeRefresh(true);
        setContentView(R.layout.set_introduce_activity);

        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.teacher_more_info_6), "", 0);

        videoList = findViewById(R.id.mRvVideo);
        honorList = findViewById(R.id.mRvHonor);
        photoList = findViewById(R.id.mRvPhoto);
        experienceList = findViewById(R.id.mRvExperience);
        styleTipText = findViewById(R.id.mTvStyleTip);
        styleAddButton = findViewById(R.id.mBtStyleAdd);
        otherTipText = findViewById(R.id.mTvOtherTip);
        otherAddButton = findViewById(R.id.mBtOtherAdd);

        // All six add buttons share onClick, which tells them apart by view id.
        findViewById(R.id.mBtVideoAdd).setOnClickListener(this);
        findViewById(R.id.mBtHonorAdd).setOnClickListener(this);
        findViewById(R.id.mBtPhotoAdd).setOnClickListener(this);
        findViewById(R.id.mBtExperienceAdd).setOnClickListener(this);
        styleAddButton.setOnClickListener(this);
        otherAddButton.setOnClickListener(this);

        // The adapters are created empty here. Real content only arrives when the presenter calls
        // showIntroduce.
        setupRecyclerViews();
    }

    /**
     * Asks for any openable video through the system chooser. The result is handled in
     * onVideoPicked, which uploads it with the mediaType set by onClick.
     */
    private void chooseVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = Intent.createChooser(intent, null);
        pickVideoLauncher.launch(chooser);
    }
    private void setupRecyclerViews() {

        // Honors, videos and photos are shown in three-column grids. Experiences use a single
        // vertical list.
        honorAdapter = new TeacherVerifiedImgAdapter(new ArrayList<>(), true);
        honorList.setLayoutManager(new GridLayoutManager(mContext, 3));
        honorList.setAdapter(honorAdapter);
        honorAdapter.setOnItemChildClickListener((adapter, view, position) -> onHonorItemClick(adapter, view, position));
        // The delete view must be registered as a clickable child, or onHonorItemClick would never
        // fire. The same pairing is used for every adapter below.
        honorAdapter.addChildClickViewIds(R.id.mBtDelete);

        experienceAdapter = new TeacherExperienceAdapter(new ArrayList<>());
        experienceList.setLayoutManager(new LinearLayoutManager(mContext));
        experienceList.setAdapter(experienceAdapter);
        experienceAdapter.setOnItemChildClickListener((adapter, view, position) -> onExperienceItemClick(adapter, view, position));
        experienceAdapter.addChildClickViewIds(R.id.mBtDelete);

        videoAdapter = new TeacherVideoAdapter(new ArrayList<>(), true);
        videoList.setLayoutManager(new GridLayoutManager(mContext, 3));
        videoList.setAdapter(videoAdapter);
        videoAdapter.addChildClickViewIds(R.id.mBtDelete);
        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> onVideoItemClick(adapter, view, position));
        // A tap on the child delete view opens the delete dialog, while a tap elsewhere on the
        // item plays the video.
        videoAdapter.setOnItemClickListener((adapter,view, position) -> playVideoItem(adapter, view, position));

        albumAdapter = new TeacherAlbumAdapter(new ArrayList<>(), true);
        photoList.setLayoutManager(new GridLayoutManager(mContext, 3));
        photoList.setAdapter(albumAdapter);
        albumAdapter.setOnItemChildClickListener((adapter, view, position) -> onAlbumItemClick(adapter, view, position));
        albumAdapter.setOnItemClickListener((adapter,view, position) -> previewAlbumItem(adapter,view, position));
        albumAdapter.addChildClickViewIds(R.id.mBtDelete);
        // The helper receives the photo grid together with the list returned by the adapter's
        // getData, so it works on the same items the grid shows.
        new AlbumItemTouchHelper(photoList, albumAdapter.getData(), albumAdapter);

    }
    private void onVideoPicked(ActivityResult result) {

        // A cancelled or failed pick is ignored and mediaType stays as it was.
        if (result.getResultCode() != RESULT_OK) {
            return;
        }

        Intent data = result.getData();
        if (data != null) {
            Uri uri = data.getData();
            // The content Uri is turned into a file path before upload, because setMediaAndUpload
            // takes a path, not a Uri.
            final String path = FileUtil.getPathFromUri(App.getInstance(), uri);
            mPresenter.setMediaAndUpload(path, mediaType);
        }
    }

    private void onHonorItemClick(BaseQuickAdapter adapter ,View view, int position) {

        // getItem returns null for a position outside the list, and then no dialog is shown.
        selectedHonor = this.honorAdapter.getItem(position);
        if(selectedHonor == null){
            return;
        }
        showHonorDeleteDialog();
    }

    private void onExperienceItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedExperience = experienceAdapter.getItem(position);
        if(selectedExperience==null){
            return;
        }
        showExperienceDeleteDialog();
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedVideo = videoAdapter.getItem(position);
        if(selectedVideo == null){
            return;
        }
        showVideoDeleteDialog();
    }

    private void playVideoItem(BaseQuickAdapter adapter,View view, int position) {

        TeacherIntroduceEntity.DataBean.VideoBean videoBean = videoAdapter.getItem(position);
        if (videoBean == null) {
            return;
        }
        // Items without a URL are silently ignored. Otherwise the player gets both the URL and the
        // file id.
        if (!TextUtils.isEmpty(videoBean.getUrl())) {
            PlayVideoActivity.startPlayVideo(videoBean.getUrl(), videoBean.getFileId());
        }
    }
    private void onAlbumItemClick(BaseQuickAdapter adapter, View view, int position){
        selectedAlbum = albumAdapter.getItem(position);
        if(selectedAlbum == null){
            return;
        }
        showAlbumDeleteDialog();

    };

    private void previewAlbumItem(BaseQuickAdapter adapter,View view, int position) {

        // Passes the whole album list plus the tapped index, so the preview can open at that photo
        // and page through the others.
        PreviewNewActivity.launchPreview((ArrayList) albumAdapter.getData(), position);
    }

    private void showPermissionToast() {
        ToastUtil.showLongText(mContext.getString(R.string.permission_toast));
    }

    private void showAlbumDeleteDialog(){
        // The dialog is built only once and then reused. This works for every later selection
        // because the OK handler reads selectedAlbum at click time rather than capturing it.
        if (albumDeleteDialog == null) {
            albumDeleteDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.delete_dialog_tip))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            // Cancel does nothing, and selectedAlbum is not cleared after OK. The
                            // actual removal from the grid waits for onAlbumPhotoDeleted.
                            if (mPresenter != null && selectedAlbum != null) {
                                mPresenter.removeAlbumPhoto(selectedAlbum);
                            }
                        }
                    })
                    .build();
        }
        albumDeleteDialog.show();
    }
    private void showExperienceDeleteDialog() {
        if (experienceDeleteDialog == null) {
            experienceDeleteDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.delete_dialog_tip))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            if (mPresenter != null && selectedExperience != null) {
                                mPresenter.removeTutoringExperience(selectedExperience);
                            }
                        }
                    })
                    .build();
        }
        experienceDeleteDialog.show();
    }
    private void showHonorDeleteDialog() {
        if (honorDeleteDialog == null) {
            honorDeleteDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.delete_dialog_tip))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            if (mPresenter != null && selectedHonor != null) {
                                mPresenter.removeHonor(selectedHonor);
                            }
                        }
                    })
                    .build();
        }
        honorDeleteDialog.show();
    }
    private void showVideoDeleteDialog() {
        if (videoDeleteDialog == null) {
            videoDeleteDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.delete_short_video_dialog_tips))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            if (mPresenter != null && selectedVideo != null) {
                                mPresenter.removeIntroVideo(selectedVideo);
                            }
                        }
                    })
                    .build();
        }
        videoDeleteDialog.show();
    }

    private void showTakePhotoDialog() {
        // Showing a dialog on a finishing activity can fail, so the request is dropped in that
        // case.
        if (mContext.isFinishing()) {
            return;
        }

        if (takePhotoDialog == null) {
            takePhotoDialog = new TakePhotoDialog(mContext);
        }

        takePhotoDialog.show();
    }

    /**
     * Hides the experience list when it holds no rows, for example after the last experience is
     * deleted or showIntroduce passes none.
     */
    private void updateExperienceVisibility() {

        if (experienceAdapter != null && experienceList != null) {
            if (experienceAdapter.getItemCount() > 0) {
                experienceList.setVisibility(View.VISIBLE);
            } else {
                experienceList.setVisibility(View.GONE);
            }
        }
    }

    private void dismissDialog() {
        // Cancels the dialog if it is still visible, then drops the reference. The next photo add
        // then creates a new TakePhotoDialog.
        if (takePhotoDialog != null) {
            if (takePhotoDialog.isShowing()) {
                takePhotoDialog.cancel();
            }
            takePhotoDialog = null;
        }
    }

    /**
     * Does nothing for a user who is not logged in. Otherwise it hands the class to AppUtil to
     * open the screen.
     */
    public static void onStartActivity() {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(SetIntroduceActivity.class);
    }
    @Override
    public void onAlbumPhotoDeleted(TeacherVerifiedImageEntity teacherAlbumEntity) {

        if (albumAdapter != null) {
            // BaseQuickAdapter.remove(T) finds the item by equals, so the entity passed back by
            // the presenter must match one in the list. Example: removing the only photo leaves a
            // count of 0, which hides the grid.
            albumAdapter.remove(teacherAlbumEntity);
            if (albumAdapter.getItemCount() > 0) {
                photoList.setVisibility(View.VISIBLE);
            } else {
                photoList.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onExperienceDeleted(TeacherTutoringExperience experienceEntity) {
        if (experienceAdapter != null) {
            // Visibility is left to the shared helper. The honor, video and album callbacks make
            // the same check inline.
            experienceAdapter.remove(experienceEntity);
            updateExperienceVisibility();
        }
    }
    @Override
    public void onHonorDeleted(TeacherVerifiedImageEntity honorImageEntity) {

        if (honorAdapter != null) {
            honorAdapter.remove(honorImageEntity);
            if (honorAdapter.getItemCount() > 0) {
                honorList.setVisibility(View.VISIBLE);
            } else {
                honorList.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onIntroVideoDeleted(TeacherIntroduceEntity.DataBean.VideoBean bean) {

        if (videoAdapter != null) {
            videoAdapter.remove(bean);
            if (videoAdapter.getItemCount() > 0) {
                videoList.setVisibility(View.VISIBLE);
            } else {
                videoList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Photo results from the TakePhotoDialog come back here by request code, not through an
        // ActivityResultLauncher like the video picker.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 116) {//相册

                if (data != null) {
                    Uri selectedImage = data.getData();
                    // A gallery result without a Uri just closes the dialog, with no upload and no
                    // toast.
                    if (selectedImage == null) {
                        dismissDialog();
                        return;
                    }

                    if (mediaType == 12) {// 照片

                        // The picked image is copied into a newly named file under the app's image
                        // path, and that copy is uploaded, not the source file.
                        String destPath = PathUtil.newImageFileName();
                        String sourcePath = FileUtil.getPathFromUri(mContext, selectedImage);
                        if (FileUtil.copyFile(sourcePath, PathUtil.getImageFilePath(destPath))) {
                            mPresenter.setMediaAndUpload(PathUtil.getImageFilePath(destPath), mediaType);
                        } else {
                            ToastUtil.showShortRes(R.string.invalid_file_toast);
                        }
                    }
                }
            } else if (requestCode == 115) {// 拍照

                // The photo path has to be read from the dialog here, before dismissDialog at the
                // end releases it. An empty path means nothing was captured, so nothing is
                // uploaded.
                if (takePhotoDialog != null && !TextUtils.isEmpty(takePhotoDialog.getPhotoPath())) {
                    FileUtil.scanFile(this, takePhotoDialog.getPhotoPath());
                    if (mediaType == 12) {
                        mPresenter.setMediaAndUpload(takePhotoDialog.getPhotoPath(), mediaType);
                    }
                }
            }
        }
        // Runs for every result, including RESULT_CANCELED and unknown request codes, so the photo
        // dialog never stays open after returning.
        dismissDialog();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.mBtVideoAdd) {
            // Set before asking for permission, so onVideoPicked uploads the pick as a video even
            // when the grant arrives later.
            mediaType = 13;
            final String readPermission;
            // Android 13 and later use the per-media video read permission instead of the general
            // storage read permission.
            if (VersionUtils.isAtLeastAndroid13()) {
                readPermission = Manifest.permission.READ_MEDIA_VIDEO;
            } else {
                readPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            // chooseVideo runs when the permissions are granted. If they are refused, a long toast
            // explains why.
            PermissionHelper.requestPermissions((BaseActivity) mContext, this::chooseVideo, this::showPermissionToast,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, readPermission);
        } else if (viewId == R.id.mBtHonorAdd) {
            AddVerifiedImgActivity.startFromNotification("honor");
        }else if (viewId == R.id.mBtPhotoAdd) {
            // Photo uploads use type 12. Both the gallery and camera branches of onActivityResult
            // skip uploading unless this value is still set.
            mediaType = 12;
            showTakePhotoDialog();
        } else if (viewId == R.id.mBtExperienceAdd) {
            AddExperienceActivity.onStartActivity();
        } else if (viewId == R.id.mBtStyleAdd) {
            // 编辑教学风格

            String style = "";
            // Falls back to an empty string when no data has loaded yet or the style is blank, so
            // the editor always gets a non-null value.
            if (teacherInfo != null && !TextUtils.isEmpty(teacherInfo.getTeachingStyle())) {
                style = teacherInfo.getTeachingStyle();
            }
            EditInfoActivity.start(mContext, "style", style);
        } else if (viewId == R.id.mBtOtherAdd) {
            // 编辑其他介绍

            String introduction = "";
            if (teacherInfo != null && !TextUtils.isEmpty(teacherInfo.getBio())) {
                introduction = teacherInfo.getBio();
            }
            EditInfoActivity.start(mContext, "introduction", introduction);
        } else {
            // Any click not matched above, such as the action bar controls, goes to BaseActivity.
            super.onClick(v);
        }
    }

    @Override
    public void showIntroduce(TeacherIntroduceEntity.DataBean data) {
        this.teacherInfo = data;
        // Without bound views there is nothing to fill, but teacherInfo above is already updated
        // for the editors. A null data leaves the whole screen unchanged.
        if(videoList == null)return;

        if (data != null) {
            // A null or empty list hides the video grid without calling setList. The album and
            // honor blocks follow the same rule.
            if (data.getVideos() != null && !data.getVideos().isEmpty()) {
                videoAdapter.setList(data.getVideos());
                videoList.setVisibility(View.VISIBLE);
            } else {
                videoList.setVisibility(View.GONE);
            }
            if (data.getAlbums() != null && !data.getAlbums().isEmpty()) {
                this.albumAdapter.setList(data.getAlbums());
                photoList.setVisibility(View.VISIBLE);
            } else {
                photoList.setVisibility(View.GONE);
            }
            if (data.getHonors() != null && !data.getHonors().isEmpty()) {
                honorAdapter.setList(data.getHonors());
                honorList.setVisibility(View.VISIBLE);
            } else {
                honorList.setVisibility(View.GONE);
            }
            // A missing or empty experience list clears the adapter. Visibility then follows
            // the adapter's count.
            if (data.getExperiences() != null && !data.getExperiences().isEmpty()) {
                experienceAdapter.setList(data.getExperiences());
            } else {
                experienceAdapter.setList(new ArrayList<>());
            }
            updateExperienceVisibility();
            // Style and bio are stored as HTML and rendered in compact mode. When text exists the
            // add icon becomes an edit icon, and when it is empty the icon goes back to the add
            // icon.
            if (!TextUtils.isEmpty(data.getTeachingStyle())) {
                styleTipText.setText(Html.fromHtml(data.getTeachingStyle(), Html.FROM_HTML_MODE_COMPACT));
                styleAddButton.setImageResource(R.mipmap.ic_edit_2);
            } else {
                styleTipText.setText("");
                styleAddButton.setImageResource(R.mipmap.ic_add);
            }
            if (!TextUtils.isEmpty(data.getBio())) {
                otherTipText.setText(Html.fromHtml(data.getBio(), Html.FROM_HTML_MODE_COMPACT));
                otherAddButton.setImageResource(R.mipmap.ic_edit_2);
            } else {
                otherTipText.setText("");
                otherAddButton.setImageResource(R.mipmap.ic_add);
            }
        }
    }

    /**
     * Runs after a successful save: it reloads all introduction data from the presenter, which
     * comes back through showIntroduce, and then removes the temporary directory.
     */
    @Override
    public void onIntroduceSaved() {
        if (mPresenter != null) {
            mPresenter.loadFirstData();
        }
        FileUtil.deleteFile(PathUtil.getTemporaryDirPath());
    }

}
