package unnamed;

/**
 * 结果回调接口
 * 
 */
public interface LoadResultCallback {
	/**
	 * 处理结果
	 */
	void onResult(long userId, int extra1, int extra2, String tips);
}
