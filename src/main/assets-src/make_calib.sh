#!/bin/sh
# Builds src/main/assets/calib from calib.sql beside this script.
cd "$(dirname "$0")" && rm -f ../assets/calib && sqlite3 ../assets/calib < calib.sql
