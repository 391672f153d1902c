package app.mvp;

/**
 * The operations a presenter can drive on its view: loading state and messages.
 */
public interface MvpView {

	//显示加载
	void showLoading();

	//隐藏加载
	void hideLoading();

	//显示信息
	void showMsg(String state, String msg);

}
