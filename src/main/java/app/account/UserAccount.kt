/*
 * Holds a user account record, with coin, flow-byte and package ranges, parsed from a JSON object.
 */
package app.account

import org.json.JSONObject

class UserAccount {
    var id: Long = 0
    var coin: Long= 0
    var nickname: String=""
    var deviceName: String=""
    var flowBytesBegin: Long= 0
    var flowBytesEnd: Long= 0
    var packageBegin: Long= 0
    var packageEnd: Long= 0
    /**
     * Defaults to 2, and fromJson passes the same fallback, so an account without an opt key keeps
     * 2 rather than 0.
     */
    var opt: Int=2

    companion object {
        fun fromJson(obj: JSONObject): UserAccount {
            var account: UserAccount = UserAccount()
            account.id=obj.optLong("id")
            account.coin=obj.optLong("coin")
            account.nickname=obj.optString("nickname")
            // The key is devicename with no underscore, unlike the other multi-word keys.
            account.deviceName=obj.optString("devicename")
            account.flowBytesBegin=obj.optLong("flow_bytes_begin")
            account.flowBytesEnd=obj.optLong("flow_bytes_end")
            account.packageBegin=obj.optLong("package_begin")
            account.packageEnd=obj.optLong("package_end")
            account.opt=obj.optInt("opt",2)

            return account
        }
    }


}
