// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.request

enum class Method { GET, POST, HEAD, OPTIONS, PATCH, PUT, DELETE, TRACE }
