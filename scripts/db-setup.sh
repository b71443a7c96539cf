#!/usr/bin/env bash
# Brings up the local MariaDB for anaserver: installs mariadb-server from Debian where missing,
# starts mariadbd where it is not running, and creates the database `anaserver` afresh, with its
# user, from src/main/sql/anaserver.sql. ANASERVER_DB names another database for the tests.
set -euo pipefail
DB=${ANASERVER_DB:-anaserver}
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb -e 'select 1' >/dev/null 2>&1; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    nohup mariadbd --user=mysql > /tmp/mariadbd.log 2>&1 &
    for _ in $(seq 1 60); do
        mariadb -e 'select 1' >/dev/null 2>&1 && break
        sleep 1
    done
    mariadb -e 'select 1' >/dev/null
fi
mariadb <<SQL
DROP DATABASE IF EXISTS \`$DB\`;
CREATE DATABASE \`$DB\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'anaserver'@'localhost' IDENTIFIED BY 'anaserver';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO 'anaserver'@'localhost';
SQL
mariadb "$DB" < src/main/sql/anaserver.sql
