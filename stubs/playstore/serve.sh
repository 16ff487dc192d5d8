#!/bin/sh
# Stand-in for the "more apps" list server: serves playstore.json, beside this script, at
# http://localhost:8765/playstore.json, where util.ApiConfig.PLAY_STORE_LIST_URL points.
cd "$(dirname "$0")" && exec python3 -m http.server 8765
