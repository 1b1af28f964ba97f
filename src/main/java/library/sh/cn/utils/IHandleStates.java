/*
 * Shared result codes for operations, where zero means success and one means failure.
 */
package library.sh.cn.utils;

public interface IHandleStates {
	/* error code of operation result */
	int SUCCESS = 0;
	int FAILED = 1;

}
